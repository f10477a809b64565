/*
 * Holds one recording item and its episodes as plain values, with every field except id, contents
 * and recordings nullable and null by default, so the mappers choose the fallbacks.
 * toRecordingSingle turns the item into a Recordings, taking the first catalogue content as its
 * content and that content's title when the item has none. toRecordingsEpisode turns each
 * RecordingContentItem into one episode, reading the season and series ids from this parent
 * instead of the item.
 */
package ar.com.valrorel.core.recordings.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

/**
 * One recording item as the edge describes it: a single recording or a series/season holding its
 * recorded episodes ([recordings]) and their catalogue contents ([contents]).
 */
data class RecordingsContent(
    val id: String = "",
    val title: String? = null,
    val contentId: String? = null,
    val contentType: String? = null,
    val recordedAssetId: Long? = null,
    val recordedDuration: Int? = null,
    val recordedStartDateTime: Long? = null,
    val lockAsset: Boolean? = null,
    val taskId: String? = null,
    val scheduleId: String? = null,
    val status: String? = null,
    val parentalLevel: ContentModelLegacy.ParentalLevel? = null,
    val images: ContentModelLegacy.Image? = null,
    val uri: String? = null,
    val seriesUri: String? = null,
    val seasonId: String? = null,
    val seriesId: String? = null,
    val seasonNumber: String? = null,
    val seasonUri: String? = null,
    val bookmarkPosition: Int? = null,
    val primaryAssetId: String? = null,
    val contents: ContentsRecording = ContentsRecording(),
    val recordings: List<RecordingContentItem> = emptyList()
) {
    /**
     * The list sits in its own type with an empty default, so callers can read
     * contents.content.firstOrNull() without a null check. An empty list yields null there, and
     * the mappers then fall back to a default ContentModelLegacy.
     */
    data class ContentsRecording(
        val content: List<ContentModelLegacy> = emptyList()
    )

    /** One recorded episode (or the recording itself) of the item. */
    data class RecordingContentItem(
        val audioLanguage: String? = null,
        val callSign: String? = null,
        val channelId: String? = null,
        val contentId: String? = null,
        val contentType: String? = null,
        val device: Recordings.Device? = null,
        val episodeNumber: Int? = null,
        val id: String? = null,
        val images: ContentModelLegacy.Image? = null,
        val lockAsset: Boolean? = null,
        val memorizedEpgId: String? = null,
        val parentalLevel: ContentModelLegacy.ParentalLevel? = null,
        val programId: String? = null,
        val recordedAssetId: String? = null,
        val recordedDuration: Int? = null,
        val recordedStartDateTime: Long? = null,
        val status: String? = null,
        val scheduleId: String? = null,
        val storageAccountName: String? = null,
        val taskId: String? = null,
        val title: String? = null,
        val uri: String? = null
    )
}
