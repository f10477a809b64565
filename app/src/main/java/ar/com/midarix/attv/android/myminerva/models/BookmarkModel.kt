package ar.com.midarix.attv.android.myminerva.models

// Body of the request that saves where the user stopped watching a content.
data class BookmarkModel(
    val contentId: String,
    val type: String,
    val mark: Int
)
