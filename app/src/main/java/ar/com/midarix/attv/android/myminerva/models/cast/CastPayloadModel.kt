package ar.com.midarix.attv.android.myminerva.models.cast

// What the cast receiver needs to find and start a content.
data class CastPayloadModel(
    val id: String,
    val type: String,
    val isLive: Boolean,
    val channelId: String,
    val typeForUrlSource: String,
    val bookmarkPosition: Int
)
