package ar.com.midarix.attv.android.myminerva.utils.services

/**
 * The work a screen hands over before it goes away, kept for the rest of the run (a pack
 * subscription that was started from a landing).
 */
object BackgroundProcessManager {
    private val processes = mutableListOf<PackSubscriptionProcess>()

    fun addProcess(process: PackSubscriptionProcess) {
        processes += process
    }
}
