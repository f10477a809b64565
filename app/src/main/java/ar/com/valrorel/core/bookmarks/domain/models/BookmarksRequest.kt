/*
 * Names content to bookmark by id and type. mark defaults to 0.
 */
package ar.com.valrorel.core.bookmarks.domain.models

data class BookmarksRequest(
    val id:String,
    val mark:Int = 0,
    val type: String
)
