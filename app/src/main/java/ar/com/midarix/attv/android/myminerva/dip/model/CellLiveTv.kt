/*
 * Wraps one ContentModel and exposes its fields through getters that read it on every call, so a
 * cell always reports the wrapped content's current values. channelNowContent is carried along but
 * not read here.
 */
package ar.com.midarix.attv.android.myminerva.dip.model

import ar.com.midarix.attv.android.myminerva.models.ContentModel

/** One emission of a live TV programme (a cell of its detail), with what its channel airs now. */
data class CellLiveTv(
    val content: ContentModel = ContentModel(),
    val channelNowContent: ContentModel? = null,
) {
    /**
     * Computed on each access rather than stored.
     */
    val channelId: String get() = content.channelId
    val runtime: Int get() = content.runtime

    fun id(): String = content.id
    fun title(): String = content.title
    fun contentType(): String = content.contentType
    fun isCatchupTv(): Boolean = content.catchupTv
    fun resourceId(): String = content.resourceId
    fun programId(): String = content.programId
    fun seriesId(): String = content.seriesId
    fun startTime(): Long = content.startTime
    fun endTime(): Long = content.endTime
    fun duration(): Int = content.duration
    fun endCreditsDuration(): Int = content.endCreditsDuration
    fun bookmarkPosition(): Int = content.bookmarkPosition
    /**
     * Returns the content's seasonNumber despite the different name.
     */
    fun numberSeason(): Int = content.seasonNumber
    fun episodeNumber(): Int = content.episodeNumber
    fun releasedYear(): String = content.releasedYear
    fun reducedDescription(): String = content.reducedDescription
}
