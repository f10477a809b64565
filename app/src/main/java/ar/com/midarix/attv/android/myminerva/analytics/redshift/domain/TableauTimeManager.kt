package ar.com.midarix.attv.android.myminerva.analytics.redshift.domain

/** Measures how long a playback lasted: from the last [resetTime] to [calculateDuration], in seconds. */
class TableauTimeManager {
    private var startTime = System.currentTimeMillis()

    fun resetTime() {
        startTime = System.currentTimeMillis()
    }

    fun calculateDuration(): Long = (System.currentTimeMillis() - startTime) / 1000
}
