package ar.com.midarix.attv.android.myminerva.models

// A stripe's contents as loaded from the server.
data class StripeBulkAPI(
    val content: List<ContentModel> = emptyList(),
    val channelName: String = "",
    val isLiveTv: Boolean = false
)
