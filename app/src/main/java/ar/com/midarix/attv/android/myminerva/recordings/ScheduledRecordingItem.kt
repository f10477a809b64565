package ar.com.midarix.attv.android.myminerva.recordings

import ar.com.valrorel.core.recordings.domain.models.ScheduleContentInfo

/** A recording still to be made as the recordings screen lists it, picked or not for deletion. */
data class ScheduledRecordingItem(val scheduledRecording: ScheduleContentInfo, var selected: Boolean = false)
