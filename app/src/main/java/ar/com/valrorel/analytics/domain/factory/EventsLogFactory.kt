package ar.com.valrorel.analytics.domain.factory

import ar.com.valrorel.analytics.domain.entity.events.EventsLogEntity
import ar.com.valrorel.analytics.domain.entity.events.EventsLogLevel
import ar.com.valrorel.analytics.domain.entity.events.EventsLogObjectType
import ar.com.valrorel.analytics.domain.entity.events.EventsLogProtocol
import ar.com.valrorel.analytics.domain.entity.events.EventsLogTrickplay
import ar.com.valrorel.analytics.domain.entity.events.EventsLogType
import ar.com.valrorel.analytics.utils.EventsLogTimeRegister

/**
 * Every entity here is INFO level. The only state is the time register that supplies durations.
 */
class EventsLogFactory(private val eventsLogTimeRegister: EventsLogTimeRegister) {

    fun getLogTuneIn(channelId: String, programId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.TUNE_IN,
                eventsLogLevel = EventsLogLevel.INFO,
                objectType = objectType,
                resourceId = channelId,
                programId = programId)
    }


    /**
     * Unlike getLogTuneIn, this reads eventsLogTimeRegister.getPeriod() when the entity is built,
     * so call it at the moment the period should be measured, not ahead of time.
     */
    fun getLogTuneOut(channelId: String, programId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.TUNE_OUT,
                eventsLogLevel = EventsLogLevel.INFO,
                objectType = objectType,
                resourceId = channelId,
                programId = programId,
                duration = eventsLogTimeRegister.getPeriod())
    }


    fun getLogStartPlayVod(resourceId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.START_PLAYING,
                eventsLogLevel = EventsLogLevel.INFO,
                objectType = objectType,
                resourceId = resourceId)
    }


    /**
     * Catch-up keys the event by channelId as resourceId plus programId, whereas VOD has only
     * resourceId.
     */
    fun getLogStartPlayCatchUp(channelId: String, programId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.START_PLAYING,
                eventsLogLevel = EventsLogLevel.INFO,
                objectType = objectType,
                resourceId = channelId,
                programId = programId)
    }

    /**
     * Despite "Play" in the name, this logs START_RECORDING with the object type fixed to NDVR.
     * The id goes into programId, and resourceId is passed through unchanged.
     */
    fun getLogStartPlayREC(id: String, resourceId: String): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.START_RECORDING,
                eventsLogLevel = EventsLogLevel.INFO,
                objectType = EventsLogObjectType.NDVR,
                resourceId = resourceId,
                programId = id)
    }

    fun getLogStopPlayVod(resourceId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.STOP_PLAYING,
                eventsLogLevel = EventsLogLevel.INFO,
                objectType = objectType,
                resourceId = resourceId,
                duration = eventsLogTimeRegister.getPeriod())
    }


    fun getLogStopPlayCatchUp(channelId: String, programId: String, objectType: EventsLogObjectType): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.STOP_PLAYING,
                eventsLogLevel = EventsLogLevel.INFO,
                objectType = objectType,
                resourceId = channelId,
                programId = programId,
                duration = eventsLogTimeRegister.getPeriod())
    }
    /**
     * This is the counterpart of getLogStartPlayREC: STOP_RECORDING on NDVR with the same
     * id/resourceId mapping, plus a duration from the register.
     */
    fun getLogStopPlayREC(id: String, resourceId: String): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.STOP_RECORDING,
                eventsLogLevel = EventsLogLevel.INFO,
                objectType = EventsLogObjectType.NDVR,
                resourceId = resourceId,
                programId = id,
                duration = eventsLogTimeRegister.getPeriod())
    }


    /**
     * Trick play also takes its duration from the register, so building it reads the period like a
     * stop event does.
     */
    fun getLogTrickPlay(resourceId: String, objectType: EventsLogObjectType, trickPlay: EventsLogTrickplay): EventsLogEntity {
        return EventsLogEntity(eventType = EventsLogType.ASSET_TRICK_PLAY,
                eventsLogLevel = EventsLogLevel.INFO,
                objectType = objectType,
                resourceId = resourceId,
                duration = eventsLogTimeRegister.getPeriod(),
                trickplay = trickPlay)
    }

    /**
     * The search text goes unchanged into details. No object type or resource is set.
     */
    fun getLogSearch(words : String) : EventsLogEntity{
        return EventsLogEntity(eventType = EventsLogType.SEARCH_ALL,
                eventsLogLevel = EventsLogLevel.INFO,
                details = words)
    }

    /**
     * The price is stored in details through Float.toString(), so 9.5f becomes "9.5". The protocol
     * is always HLS and the object type is always VOD.
     */
    fun purchaseVOD(resourceId: String,price : Float) : EventsLogEntity {
        return EventsLogEntity(
                eventType = EventsLogType.PURCHASE_VOD,
                eventsLogLevel = EventsLogLevel.INFO,
                objectType = EventsLogObjectType.VOD,
                resourceId = resourceId,
                details = price.toString(),
                protocol = EventsLogProtocol.HLS
        )
    }
}
