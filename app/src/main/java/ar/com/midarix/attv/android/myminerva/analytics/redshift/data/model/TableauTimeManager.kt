package ar.com.midarix.attv.android.myminerva.analytics.redshift.data.model

/** Times what the user watches for the analytics events: from the last reset to now. */
class TableauTimeManager {
    private var startTime: Long = System.currentTimeMillis()

    /** Starts counting from now. */
    fun resetTime() {
        startTime = System.currentTimeMillis()
    }

    /** Seconds since the last reset. */
    fun calculateDuration(): Long = (System.currentTimeMillis() - startTime) / 1000
}
