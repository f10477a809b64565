/*
 * Batches analytics events and sends them through ApiRunner when five have accumulated or about
 * five minutes after the batch's first event. The first addEvent posts a delayed Handler runnable.
 * Reaching five cancels it and sends at once. Each send clears the list, so the next event
 * restarts the timer.
 */
package ar.com.midarix.attv.android.myminerva.utils

import android.os.Handler
import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.extensions.isDeviceTablet
import ar.com.midarix.attv.android.myminerva.models.Event
import kotlin.random.Random

object SchedulerEvent {
    private var timeRunning = false
    private val handler = Handler()
    private val runnable = Runnable {
        sendEvent()
    }
    private val arrayEvent = arrayListOf<Event>()

    private fun startTime() {
        timeRunning = true

        // Up to one second of jitter around the delay
        val random = Random.nextLong(-1000, 1000)
        // The delay falls between 299000 and 300999 ms, because nextLong excludes its upper bound.
        handler.postDelayed(runnable, 300000 + random) // 5 minutes
    }

    fun addEvent(event: Event) {
        if (!timeRunning) {
            startTime()
        }
        this.arrayEvent.add(event)
        if(this.arrayEvent.size >= 5){
            cancelRunnable()
            sendEvent()
        }
    }

    private fun sendEvent() {
        if(!this.arrayEvent.isEmpty())
            ApiRunner.sendAnAnalyticsEvents(this.arrayEvent, FlowApp.applicationContext().isDeviceTablet())

        this.arrayEvent.clear()
        timeRunning = false
    }

    private fun cancelRunnable(){
        handler.removeCallbacks(runnable)
        timeRunning = false
    }
}
