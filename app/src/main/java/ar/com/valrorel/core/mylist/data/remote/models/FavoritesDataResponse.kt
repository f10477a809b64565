/*
 * Wraps the favorites list, which is decoded by FavoritesSerializer instead of the generated
 * serializer.
 */
package ar.com.valrorel.core.mylist.data.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = FavoritesSerializer::class)
data class FavoritesDataResponse(
    val favorites: List<FavoritesDataResponseItem>
)
