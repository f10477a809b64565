/*
 * Recordings models one recorded item as a serializable value type, holding its identifiers,
 * timing, series data, device, images and legacy content. Every field has a default, so a decoded
 * object never has null fields.
 */
package ar.com.valrorel.core.recordings.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.Serializable

/**
 * Because each parameter has a default, kotlinx.serialization can decode input that lacks any key.
 * The recordings list holds this same type, so entries can nest child recordings.
 */
@Serializable
data class Recordings(
    val title: String = "",
    val id: String = "",
    val contentId: String = "",
    val contentType: String = "",
    val bookmarkPosition: Int = 0,
    val recordedAssetId: String = "",
    val recordedDuration: Int = 0,
    val recordedStartDateTime: Long = 0L,
    val channelId: String = "",
    val episodeNumber: Int = 0,
    val lockAsset: Boolean = false,
    val memorizedEpgId: String = "",
    val programId: String = "",
    val callSign: String = "",
    val taskId: String = "",
    val scheduleId: String = "",
    val status: String = "",
    val device: Device = Device(),
    val parentalLevel: ContentModelLegacy.ParentalLevel = ContentModelLegacy.ParentalLevel(),
    val images: ContentModelLegacy.Image = ContentModelLegacy.Image(),
    val recordings: List<Recordings> = listOf(),
    val uri: String = "",
    val seriesUri: String = "",
    val seriesId: String = "",
    val seasonId: String = "",
    val seasonNumber: String = "",
    val content: ContentModelLegacy = ContentModelLegacy(),
    val imgUrlRecordingsM11: String = ""
) {

    @Serializable
    data class Device(
        val id: Int = 0,
        val type: String = ""
    )
}
