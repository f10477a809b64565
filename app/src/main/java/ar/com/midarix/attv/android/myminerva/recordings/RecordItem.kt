package ar.com.midarix.attv.android.myminerva.recordings

import ar.com.midarix.attv.android.myminerva.models.recordings.RecordingModel

/** A recording as the recordings screen lists it, picked or not for deletion. */
data class RecordItem(val recording: RecordingModel, var selected: Boolean = false)
