package ar.com.midarix.attv.android.myminerva.models.cast

import java.io.Serializable

// A content as sent to a cast device and shown in the cast controls.
data class ContentModelCast(
    val id: String = "",
    val castItemId: String = "",
    val title: String = "",
    val description: String = "",
    val type: String = "",
    val contentType: String = "",
    val duration: Int = 0,
    val durationInSeconds: Int = 0,
    val verticalImageUrl: String = "",
    val bookmarkPosition: Int = 0,
    val seasonNumber: Int = 0,
    val episodeNumber: Int = 0,
    val episodeTitle: String = "",
    val contentUrl: String = "",
    val typeForUrlSource: String = "",
    val parentId: String = "",
    val releasedYear: String = "",
    val startTime: Long = 0,
    val endTime: Long = 0,
    val channelId: String = "",
    val endCreditsDuration: Int = 0,
    val isLive: Boolean = false
) : Serializable
