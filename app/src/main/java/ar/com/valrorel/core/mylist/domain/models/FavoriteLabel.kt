package ar.com.valrorel.core.mylist.domain.models

/** The profile's favourites label (list) of one content type, to which contents are added. */
data class FavoriteLabel(
    val id: String = "",
    val type: String = ""
)
