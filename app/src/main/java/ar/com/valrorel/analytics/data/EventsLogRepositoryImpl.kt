/*
 * Sends a batch of analytics events to the events collection of the iris namespace through the M11
 * client and reports the outcome as a flow. sendEvent builds one parameter map holding device
 * headers and the events, each flattened by convertToArray into a string map. The request runs on
 * Dispatchers.IO. Success emits Either.success(true) and any thrown error becomes Either.fail with
 * a built ErrorNetwork. Each result is paired with a LogData made from the same parameter map and
 * timestamp, and the pair goes through sendLog with the log command.
 */
package ar.com.valrorel.analytics.data

import ar.com.valrorel.analytics.domain.EventsLogRepository
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.events.EventsLogEntity
import ar.com.valrorel.analytics.domain.entity.events.EventsLogObjectType
import ar.com.valrorel.analytics.domain.entity.events.EventsLogTrickplay
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import com.vallenex.m11.client.sdk.RequestOptions
import com.russhwolf.settings.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

internal class EventsLogRepositoryImpl(
    private val m11Client: IM11Client,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand
) : EventsLogRepository {
    /**
     * Keys used in each event map, plus the device type strings that getDeviceType can put in the
     * headers.
     */
    companion object {
        private const val EVENT_TIME = "eventTime"
        private const val PROTOCOL = "protocol"
        private const val EVENT_TYPE = "eventType"
        private const val LOG_LEVEL = "logLevel"
        private const val OBJECT_TYPE = "objectType"
        private const val TRICKPLAY = "trickPlay"
        private const val EVENT_VALUE = "eventValue"
        private const val OBJECT_ID = "objectId"
        private const val ASSET_ID = "assetId"
        private const val DURATION = "duration"
        private const val PLAYER_STATUS = "playerStatus"

        private const val COLLECTION_DEVICE_TYPE_IOS_PHONE = "I_PHONE"
        private const val COLLECTION_DEVICE_TYPE_IOS_TABLET = "I_PAD"
        private const val COLLECTION_DEVICE_TYPE_ANDROID_PHONE = "ANDROID_PHONE"
        private const val COLLECTION_DEVICE_TYPE_ANDROID_TABLET = "ANDROID_TABLET"
        private const val COLLECTION_DEVICE_TYPE_TV = "ANDROID_TV"
    }

    override suspend fun sendEvent(data: List<EventsLogEntity>): Flow<Either<Boolean, ErrorNetwork>> {
        // Read when sendEvent is called, not when the flow is collected, so both outcomes log this
        // same time even if collection starts later.
        val timestamp = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "headers" to mapOf(
                "deviceType" to this.getDeviceType(),
                "deviceId" to commonData.deviceId
            ),
            "events" to convertToArray(data)
        )
        // The flow is cold: nothing is sent until it is collected, and each new collection sends
        // the request again.
        return flow<Pair<Either<Boolean, ErrorNetwork>, LogData>> {
            // The response is awaited and discarded. The x-request-id header is read from
            // Settings, with buildXRequestID() as the default when no value is stored, and the
            // call is given a timeout of 10000L.
            m11Client.request(
                namespace = "iris",
                collection = "events",
                args = params,
                requestOptions = RequestOptions(
                    headers = mapOf(
                        "x-request-id" to Settings().getString("x-request-id", buildXRequestID())
                    ),
                    timeout = 10000L
                )
            ).await()
            // Reached only when await returns without throwing.
            emit(Either.success(true) to params.irisEventLogData(timestamp))
        }.flowOn(Dispatchers.IO)
            .conflate()
            .catch {
                // Because catch comes after flowOn and conflate, it handles exceptions from the
                // request upstream; the failure carries the same LogData as a success would.
                emit(Either.fail(it.buildErrorNetwork()) to params.irisEventLogData(timestamp))
            }.sendLog(logCommand)
    }

    /**
     * Android and iOS split on deviceType: "phone" in any case gives the phone value, anything
     * else the tablet value. AndroidTV always maps to ANDROID_TV, and an unknown OS yields an
     * empty string. For example, deviceOs "iOS" with deviceType "Tablet" gives "I_PAD".
     */
    private fun getDeviceType(): String {
        return when (commonData.deviceOs) {
            "Android" -> {
                if (commonData.deviceType.equals(other = "phone", ignoreCase = true)) {
                    COLLECTION_DEVICE_TYPE_ANDROID_PHONE
                } else {
                    COLLECTION_DEVICE_TYPE_ANDROID_TABLET
                }
            }

            "AndroidTV" -> {
                COLLECTION_DEVICE_TYPE_TV
            }

            "iPhone OS", "iOS" -> {
                if (commonData.deviceType.equals(other = "phone", ignoreCase = true)) {
                    COLLECTION_DEVICE_TYPE_IOS_PHONE
                } else {
                    COLLECTION_DEVICE_TYPE_IOS_TABLET
                }
            }

            else -> {
                ""
            }
        }
    }

    /**
     * eventTime, protocol, eventType and logLevel are always present. The other keys are added
     * only when they differ from the default: objectType not OTHER, trickPlay not NONE, a
     * non-blank string, or a non-zero duration. An event with duration 0 and a blank assetId
     * therefore has neither key. Output order follows the input list.
     */
    private fun convertToArray(data: List<EventsLogEntity>): ArrayList<Map<String, String>> {
        val imobileEvents = arrayListOf<Map<String, String>>()
        data.forEach { eventLog ->
            val eventMap = mutableMapOf(
                EVENT_TIME to eventLog.eventTime.toString(),
                PROTOCOL to eventLog.protocol.toString(),
                EVENT_TYPE to eventLog.eventType.toString(),
                LOG_LEVEL to eventLog.logLevel.toString(),
            )
            if (eventLog.objectType != EventsLogObjectType.OTHER) {
                eventMap[OBJECT_TYPE] = eventLog.objectType.toString()
            }
            if (eventLog.trickPlay != EventsLogTrickplay.NONE) {
                eventMap[TRICKPLAY] = eventLog.trickPlay.toString()
            }
            if (eventLog.eventValue.isNotBlank()) {
                eventMap[EVENT_VALUE] = eventLog.eventValue.toString()
            }
            if (eventLog.objectId.isNotBlank()) {
                eventMap[OBJECT_ID] = eventLog.objectId.toString()
            }
            if (eventLog.assetId.isNotBlank()) {
                eventMap[ASSET_ID] = eventLog.assetId.toString()
            }
            if (eventLog.duration != 0) {
                eventMap[DURATION] = eventLog.duration.toString()
            }
            if (eventLog.playerStatus.isNotBlank()) {
                eventMap[PLAYER_STATUS] = eventLog.playerStatus.toString()
            }
            imobileEvents.add(eventMap)
        }
        return imobileEvents
    }

    /**
     * Builds the LogData attached to both outcomes, carrying the whole request map as
     * clientRequestParams together with fixed codes, sampling level and category.
     */
    private fun Map<String, Any>.irisEventLogData(timestamp: Long): LogData {
        return LogData(
            timestamp = timestamp,
            microServicesName = "iris",
            methodName = "events",
            clientRequestParams = this,
            internalErrorCode = "18",
            moduleCode = "02",
            error = LogData.Error(
                samplingLevel = "MEDIUM",
                errorCategory = "ANALYTICS"
            )
        )
    }
}
