/*
 * Sends a START_PLAYING and then a STOP_PLAYING event for the same VOD through
 * SendRedShiftLogUseCase taken from Koin, and checks what the REDSHIFT handler received. No Koin
 * modules are loaded here, so GlobalContext.get() depends on Koin already being started when the
 * test runs. The server must hold both posts in sending order, with the stop carrying the device
 * type and a single event.
 */
package ar.com.midarix.attv.android.myminerva.analytics

import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.usecase.SendRedShiftLogUseCase
import ar.com.midarix.attv.android.myminerva.models.Event
import ar.com.midarix.attv.android.myminerva.models.EventsAnalyticsLogLevel
import ar.com.midarix.attv.android.myminerva.models.EventsAnalyticsObjectType
import ar.com.midarix.attv.android.myminerva.models.EventsAnalyticsType

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

import stubs.flowserver.AnalyticsHandler

/** RedShift events go to the events service; a stop event carries the time since its start. */
@RunWith(RobolectricTestRunner::class)
class RedShiftLogTest : WithStandIn() {
    @Test
    fun startAndStopOfAPlaybackReachTheEventsService() = runBlocking {
        val send = GlobalContext.get().get<SendRedShiftLogUseCase>()

        // The use case returns true when the send succeeds; a false here fails before the server
        // is checked.
        assertTrue(send(Event(EventsAnalyticsType.START_PLAYING, null, EventsAnalyticsLogLevel.INFO, EventsAnalyticsObjectType.VOD, "m-42")))
        assertTrue(send(Event(EventsAnalyticsType.STOP_PLAYING, null, EventsAnalyticsLogLevel.INFO, EventsAnalyticsObjectType.VOD, "m-42")))

        val received = server.analytics().received(AnalyticsHandler.REDSHIFT)
        // Exactly two posts, in the order sent, so index 1 is the stop.
        assertEquals(2, received.size)
        val stop = (received[1]["log"] as Map<*, *>)
        assertEquals("PHONE", stop["deviceType"])
        val event = (stop["events"] as List<*>).single() as Map<*, *>
        assertEquals("STOP_PLAYING", event["type"])
        assertEquals("m-42", event["objectId"])
        // The expected 0 rests on the stop being sent straight after the start in the same test.
        assertEquals(0L, (event["duration"] as Number).toLong())
    }
}
