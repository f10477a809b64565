/*
 * Closed set of three singleton favorites tags that carry no data.
 */
package ar.com.valrorel.core.pages.data.remote.models

sealed class FavoritesTag{
    object Channel: FavoritesTag()
    object Vod: FavoritesTag()
    object Empty: FavoritesTag()
}
