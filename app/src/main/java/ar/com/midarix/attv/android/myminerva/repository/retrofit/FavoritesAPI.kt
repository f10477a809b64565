package ar.com.midarix.attv.android.myminerva.repository.retrofit

import ar.com.midarix.attv.android.myminerva.models.FavoritesModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

/** The list service; like RecordingAPI, the account JWT goes as the Authorization value. */
interface FavoritesAPI {
    @GET("favorites")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun getAllFavorites(
        @Header("Authorization") accountJWT: String
    ): Response<FavoritesModel?>
}
