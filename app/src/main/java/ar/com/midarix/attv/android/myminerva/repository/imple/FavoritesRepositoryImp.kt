/*
 * Reads the profile's whole list from the favourites service in one call, with no dispatcher
 * switch.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.models.FavoritesModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.FavoritesRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.FavoritesAPI
import ar.com.midarix.attv.android.myminerva.utils.Store

/** Success for a 2xx answer with a body, Error with the answer otherwise, ErrorException when the call throws. */
class FavoritesRepositoryImp(private val favoritesAPI: FavoritesAPI) : FavoritesRepository {

    override suspend fun getAllFavorites(): NetResult<FavoritesModel> =
        try {
            // The account JWT is read from Store at call time, so the answer follows whichever
            // session is current.
            val response = favoritesAPI.getAllFavorites(Store.getAccountJWT())
            val body = response.body()
            if (response.isSuccessful && body != null) NetResult.Success(body) else NetResult.Error(response)
        } catch (e: Exception) {
            NetResult.ErrorException(e)
        }
}
