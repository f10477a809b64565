/*
 * Turns playback, purchase and search actions into analytics Event objects and queues each one
 * with SchedulerEvent.addEvent. One TableauTimeManager is shared by every method: tuneInLive and
 * startPlayingVOD reset it, and tuneOutLive and stopPlayingVOD put its calculated duration into
 * their events. A stop call therefore measures from the latest start call of either kind, so
 * starts and stops must be called in pairs and in order.
 */
package ar.com.midarix.attv.android.myminerva.db.repository

import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.TableauTimeManager
import ar.com.midarix.attv.android.myminerva.models.Event
import ar.com.midarix.attv.android.myminerva.models.EventsAnalyticsLogLevel
import ar.com.midarix.attv.android.myminerva.models.EventsAnalyticsObjectType
import ar.com.midarix.attv.android.myminerva.models.EventsAnalyticsType
import ar.com.midarix.attv.android.myminerva.utils.SchedulerEvent

class TableauRepository(private val tableauTimeManager: TableauTimeManager) {


    /**
     * When isRestart is true, the event is tagged RESTART_TV instead of LIVE_CHANNEL; the channel
     * id and program id are passed in that order.
     */
    fun tuneInLive(channelId: String, programId: String, isRestart: Boolean) {
        // The reset comes before the event is queued, so the matching tuneOutLive measures from
        // this tune-in.
        tableauTimeManager.resetTime()
        val event = Event(
            EventsAnalyticsType.TUNE_IN,
            null,
            EventsAnalyticsLogLevel.INFO,
            if (isRestart) EventsAnalyticsObjectType.RESTART_TV else EventsAnalyticsObjectType.LIVE_CHANNEL,
            channelId,
            programId,
            null,
            null,
            null
        )
        SchedulerEvent.addEvent(event)
    }

    fun tuneOutLive(channelId: String, programId: String, isRestart: Boolean) {

        // The duration is read when the event is built, so it covers the time since the last
        // reset; it is not stored back or reset here.
        val event = Event(
            EventsAnalyticsType.TUNE_OUT,
            null,
            EventsAnalyticsLogLevel.INFO,
            if (isRestart) EventsAnalyticsObjectType.RESTART_TV else EventsAnalyticsObjectType.LIVE_CHANNEL,
            channelId,
            programId,
            null,
            tableauTimeManager.calculateDuration(),
            null
        )

        SchedulerEvent.addEvent(event)
    }

    fun startPlayingVOD(
        channelId: String?,
        assetId: String?,
        playbackType: EventsAnalyticsObjectType,
        isCatchUp: Boolean = false
    ) {
        tableauTimeManager.resetTime()

        // With catch-up or RESTART_TV, the channel goes in the id slot and the asset goes next;
        // otherwise only the asset is sent and channelId is dropped, e.g. ("c1","a9",VOD,false)
        // gives "a9", null, but with isCatchUp true it gives "c1","a9".
        val event = Event(
            EventsAnalyticsType.START_PLAYING,
            null,
            EventsAnalyticsLogLevel.INFO,
            playbackType,
            if (isCatchUp || playbackType == EventsAnalyticsObjectType.RESTART_TV) channelId else assetId,
            if (isCatchUp || playbackType == EventsAnalyticsObjectType.RESTART_TV) assetId else null,
            null,
            null,
            null
        )

        SchedulerEvent.addEvent(event)
    }


    /**
     * Uses the same id mapping as startPlayingVOD, so a start and stop pair carries matching ids;
     * here channelId cannot be null.
     */
    fun stopPlayingVOD(
        channelId: String,
        assetId: String?,
        playbackType: EventsAnalyticsObjectType,
        isCatchUp: Boolean = false
    ) {

        val event = Event(
            EventsAnalyticsType.STOP_PLAYING,
            null,
            EventsAnalyticsLogLevel.INFO,
            playbackType,
            if (isCatchUp || playbackType == EventsAnalyticsObjectType.RESTART_TV) channelId else assetId,
            if (isCatchUp || playbackType == EventsAnalyticsObjectType.RESTART_TV) assetId else null,
            null,
            tableauTimeManager.calculateDuration(),
            null
        )

        SchedulerEvent.addEvent(event)
    }

    fun purchaseVOD(id: String, price: Float) {
        // The price is sent as Float.toString text, e.g. 4.5f becomes "4.5" and 10f becomes
        // "10.0".
        val event = Event(
            EventsAnalyticsType.PURCHASE_VOD,
            price.toString(),
            EventsAnalyticsLogLevel.INFO,
            EventsAnalyticsObjectType.VOD,
            id
        )
        SchedulerEvent.addEvent(event)
    }

    fun searchAll(query: String) {
        // The query text is sent as given, without trimming or checks.
        val event = Event(EventsAnalyticsType.SEARCH_ALL, query, EventsAnalyticsLogLevel.INFO)

        SchedulerEvent.addEvent(event)
    }
}
