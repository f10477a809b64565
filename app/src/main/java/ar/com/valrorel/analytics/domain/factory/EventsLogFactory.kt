/*
 * Builds the analytics event records the app logs for playback, recording, trick play, search and
 * VOD purchase, all at INFO level. Each method fixes the event type and maps its string arguments
 * onto objectId, assetId or eventValue. Stop, tune-out and trick-play records also carry a
 * duration read from the injected time register. That duration is whatever getPeriod returns at
 * the moment the record is built.
 */
package ar.com.valrorel.analytics.domain.factory

import ar.com.valrorel.analytics.domain.entity.events.EventsLogEntity
import ar.com.valrorel.analytics.domain.entity.events.EventsLogLevel
import ar.com.valrorel.analytics.domain.entity.events.EventsLogObjectType
import ar.com.valrorel.analytics.domain.entity.events.EventsLogProtocol
import ar.com.valrorel.analytics.domain.entity.events.EventsLogTrickplay
import ar.com.valrorel.analytics.domain.entity.events.EventsLogType
import ar.com.valrorel.analytics.utils.EventsLogTimeRegister

/**
 * The time register is the only state the factory holds, and every duration-carrying method reads
 * it.
 */
internal class EventsLogFactory(private val eventsLogTimeRegister: EventsLogTimeRegister) {

    /**
     * The channel goes into objectId and the program into assetId. No duration is set here;
     * getLogTuneOut builds the matching record with one.
     */
    fun getLogTuneIn(channelId: String, programId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.TUNE_IN,
                logLevel = EventsLogLevel.INFO,
                objectType = objectType,
                objectId = channelId,
                assetId = programId)
    }


    fun getLogTuneOut(channelId: String, programId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.TUNE_OUT,
                logLevel = EventsLogLevel.INFO,
                objectType = objectType,
                objectId = channelId,
                assetId = programId,
                duration = eventsLogTimeRegister.getPeriod())
    }


    /**
     * A VOD start only identifies the resource as objectId and leaves assetId unset, unlike the
     * catch-up variant.
     */
    fun getLogStartPlayVod(resourceId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.START_PLAYING,
                logLevel = EventsLogLevel.INFO,
                objectType = objectType,
                objectId = resourceId)
    }


    /**
     * Uses the same field layout as getLogTuneIn, so the two records differ only in event type.
     */
    fun getLogStartPlayCatchUp(channelId: String, programId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.START_PLAYING,
                logLevel = EventsLogLevel.INFO,
                objectType = objectType,
                objectId = channelId,
                assetId = programId)
    }

    /**
     * The argument order is reversed against the fields: resourceId becomes objectId and id
     * becomes assetId. The object type is always NDVR, whatever the caller plays.
     */
    fun getLogStartPlayREC(id: String, resourceId: String): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.START_RECORDING,
                logLevel = EventsLogLevel.INFO,
                objectType = EventsLogObjectType.NDVR,
                objectId = resourceId,
                assetId = id)
    }

    /**
     * This mirrors getLogStartPlayVod and adds the register's current period as duration.
     */
    fun getLogStopPlayVod(resourceId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.STOP_PLAYING,
                logLevel = EventsLogLevel.INFO,
                objectType = objectType,
                objectId = resourceId,
                duration = eventsLogTimeRegister.getPeriod())
    }


    fun getLogStopPlayCatchUp(channelId: String, programId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.STOP_PLAYING,
                logLevel = EventsLogLevel.INFO,
                objectType = objectType,
                objectId = channelId,
                assetId = programId,
                duration = eventsLogTimeRegister.getPeriod())
    }
    /**
     * Keeps the same id-to-field mapping as getLogStartPlayREC, so start and stop records for one
     * recording share objectId and assetId.
     */
    fun getLogStopPlayREC(id: String, resourceId: String): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.STOP_RECORDING,
                logLevel = EventsLogLevel.INFO,
                objectType = EventsLogObjectType.NDVR,
                objectId = resourceId,
                assetId = id,
                duration = eventsLogTimeRegister.getPeriod())
    }


    /**
     * A trick-play record also takes a duration from the register, alongside the trick-play kind.
     */
    fun getLogTrickPlay(resourceId: String, objectType: EventsLogObjectType, trickPlay: EventsLogTrickplay): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.ASSET_TRICK_PLAY,
                logLevel = EventsLogLevel.INFO,
                objectType = objectType,
                objectId = resourceId,
                duration = eventsLogTimeRegister.getPeriod(),
                trickPlay = trickPlay)
    }

    /**
     * Only the raw search text is recorded, in eventValue. No object type or id is set.
     */
    fun getLogSearch(words : String) : EventsLogEntity{
        return EventsLogEntity(eventType = EventsLogType.SEARCH_ALL,
                logLevel = EventsLogLevel.INFO,
                eventValue = words)
    }

    /**
     * The price is stored as text through Float.toString, so 4.5f gives "4.5" and 10f gives
     * "10.0". The object type VOD and protocol HLS are fixed.
     */
    fun purchaseVOD(resourceId: String,price : Float) : EventsLogEntity {
        return EventsLogEntity(
                eventType = EventsLogType.PURCHASE_VOD,
                logLevel = EventsLogLevel.INFO,
                objectType = EventsLogObjectType.VOD,
                objectId = resourceId,
                eventValue = price.toString(),
                protocol = EventsLogProtocol.HLS
        )
    }
}
