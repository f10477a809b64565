/*
 * Maps a favourites response item to a FavoriteLabel, turning a null id or type into an empty
 * string.
 */
package ar.com.valrorel.core.mylist.data.mappers

import ar.com.valrorel.core.mylist.data.remote.models.FavoritesDataResponseItem
import ar.com.valrorel.core.mylist.domain.models.FavoriteLabel

fun FavoritesDataResponseItem.toFavoriteLabel() = FavoriteLabel(id = id.orEmpty(), type = type.orEmpty())
