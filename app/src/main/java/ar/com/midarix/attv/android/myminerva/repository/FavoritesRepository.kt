/*
 * Declares the one read of the profile's list, answered as a NetResult.
 */
package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.FavoritesModel
import ar.com.midarix.attv.android.myminerva.models.NetResult

/** The signed-in profile's list (My contents). */
interface FavoritesRepository {
    suspend fun getAllFavorites(): NetResult<FavoritesModel>
}
