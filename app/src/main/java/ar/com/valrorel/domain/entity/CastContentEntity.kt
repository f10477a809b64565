package ar.com.valrorel.domain.entity

import ar.com.valrorel.torefactor.ContentModel

/**
 * The content being played on the cast receiver, as the cast controls show it: its kind
 * ([contentType]), the channel or series it belongs to, its images, where it starts and its jump
 * points. [type] pairs the catalogue type (MOVIE, TV_SCHEDULE...) with the catalogue contentType.
 */
data class CastContentEntity(
    val id: String = "",
    val type: Pair<String, String> = Pair("", ""),
    val title: String = "",
    val genre: String = "",
    val uri: String = "",
    var images: CastImages = CastImages(),
    var contentType: ContentType = ContentType.MOVIE,
    val contentDurationSeconds: Int = 0,
    var channelData: ChannelData = ChannelData(),
    val seriesData: SeriesData = SeriesData(),
    var bookmarkPosition: Int = 0,
    val jumpPoints: List<ContentModel.JumpPoints> = emptyList(),
    val startTime: Long = 0,
    val endTime: Long = 0,
    val isRestart: Boolean = false,
) {
    data class CastImages(
        var imgUrlCover: String = "",
        var imgUrlChannelLogo: String = "",
    )

    data class ChannelData(
        val channelId: String = "",
        val channelName: String = "",
        val channelNumber: Int = 0,
    )

    data class SeriesData(
        val seriesId: String = "",
        val seasonId: String = "",
        val seasonUri: String = "",
        val seasonNumber: Int = 0,
        val episodeNumber: Int = 0,
        val episodeTitle: String = "",
    )
}
