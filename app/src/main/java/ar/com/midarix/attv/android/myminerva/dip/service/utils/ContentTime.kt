package ar.com.midarix.attv.android.myminerva.dip.service.utils

import ar.com.midarix.attv.android.myminerva.models.ContentModel

/**
 * Where a content's airing stands against the clock, read once when built: before its start
 * (FUTURE), between start inclusive and end exclusive (PRESENT) or after it (PAST). Times are in
 * milliseconds.
 */
class ContentTime(contentModel: ContentModel, now: Long = System.currentTimeMillis()) {

    enum class Moment { PAST, PRESENT, FUTURE }

    val moment: Moment = when {
        now < contentModel.startTime -> Moment.FUTURE
        now < contentModel.endTime -> Moment.PRESENT
        else -> Moment.PAST
    }

    /** Share of the airing already elapsed, 0 to 100. */
    val runtimePercent: Float = when (moment) {
        Moment.FUTURE -> 0f
        Moment.PAST -> 100f
        Moment.PRESENT -> (now - contentModel.startTime) * 100f / (contentModel.endTime - contentModel.startTime)
    }
}
