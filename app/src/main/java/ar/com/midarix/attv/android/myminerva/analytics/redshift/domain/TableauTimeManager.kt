package ar.com.midarix.attv.android.myminerva.analytics.redshift.domain

import ar.com.midarix.attv.android.myminerva.Constants

/** Measures how long a playback lasted: from the last [resetTime] to [calculateDuration], in seconds. */
class TableauTimeManager {
    private var startTime = System.currentTimeMillis()

    fun resetTime() {
        startTime = System.currentTimeMillis()
    }

    fun calculateDuration(): Long = (System.currentTimeMillis() - startTime) / Constants.MS_IN_A_SEC
}
