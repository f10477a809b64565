package ar.com.midarix.attv.android.myminerva.models.epg

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.utils.IndexedSet

// A channel of the programme guide with the programmes loaded so far.
data class ContentChannel(
    val id: String = "",
    val title: String = "",
    val number: Int = 0,
    val images: List<ContentModel.Image> = emptyList(),
    var programsList: IndexedSet<ProgramData> = IndexedSet(),
    // Horizontal scroll offset of the channel's row, kept while the guide is scrolled.
    var timeOffset: Int = 0,
    var channelLength: Int = 0
) {
    fun toTvChannel() = ContentModel.TvChannel(title = title, number = number, images = images)
}
