package ar.com.midarix.attv.android.myminerva.dip.model

import ar.com.midarix.attv.android.myminerva.models.ContentModel

/** A live TV programme as its detail shows it: its content, on its channel. */
data class LiveTv(
    val content: ContentModel = ContentModel(),
    val mainTitle: String = content.title,
    val verticalImageUrl: String = "",
) {
    fun channelNumber(): Int = content.tvChannel.number
    fun channelId(): String = content.channelId
    fun type(): String = content.type
    fun contentType(): String = content.contentType
    fun description(): String = content.description
}
