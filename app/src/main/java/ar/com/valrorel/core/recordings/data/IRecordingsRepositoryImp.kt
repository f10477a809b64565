/*
 * Implements the recordings repository by sending requests through the M11Client and turning the
 * answers into domain models. Each public method returns a cold Flow: when collected, it builds
 * request options with an x-request-id header, awaits m11Client.request with a service name,
 * operation and parameter map, and serializes the raw answer into a JSON string. That string is
 * then decoded. Where the response shape differs, getSDKPlatformUseCase picks the M10 models or,
 * for any other platform, the M11 models. Each flow emits one Either.Success and is passed through
 * catchSDKErrorAndSendLogWithInterceptor with the service, operation, parameters, a timestamp
 * taken when the method was called, and fixed code strings.
 */
package ar.com.valrorel.core.recordings.data

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.getJson
import ar.com.valrorel.core.recordings.data.mappers.toDomain
import ar.com.valrorel.core.recordings.data.mappers.toDomainShort
import ar.com.valrorel.core.recordings.data.mappers.toQuota
import ar.com.valrorel.core.recordings.data.mappers.toRecordingSinglePayloadDataPost
import ar.com.valrorel.core.recordings.data.mappers.toSchedule
import ar.com.valrorel.core.recordings.data.mappers.toScheduleContentInfo
import ar.com.valrorel.core.recordings.data.models.DeleteDataResponse
import ar.com.valrorel.core.recordings.data.models.QuotaResponse
import ar.com.valrorel.core.recordings.data.models.RecStatusDataResponse
import ar.com.valrorel.core.recordings.data.models.RecStatusM11DataResponse
import ar.com.valrorel.core.recordings.data.models.RecordingItemM11DataResponse
import ar.com.valrorel.core.recordings.data.models.RecordingTaskM10DataPost
import ar.com.valrorel.core.recordings.data.models.RecordingsContentDataResponse
import ar.com.valrorel.core.recordings.data.models.RecordingsContentM11DataResponse
import ar.com.valrorel.core.recordings.data.models.RecordingsDataResponse
import ar.com.valrorel.core.recordings.data.models.RecordingsM11DataResponse
import ar.com.valrorel.core.recordings.data.models.ScheduleContentDataResponse
import ar.com.valrorel.core.recordings.data.models.ScheduleItemDataResponse
import ar.com.valrorel.core.recordings.data.models.SchedulesDataResponse
import ar.com.valrorel.core.recordings.data.models.SchedulesM11DataResponse
import ar.com.valrorel.core.recordings.domain.IRecordingsRepository
import ar.com.valrorel.core.recordings.domain.models.Quota
import ar.com.valrorel.core.recordings.domain.models.RecordingItemShort
import ar.com.valrorel.core.recordings.domain.models.RecordingSinglePayload
import ar.com.valrorel.core.recordings.domain.models.RecordingsContent
import ar.com.valrorel.core.recordings.domain.models.Schedule
import ar.com.valrorel.core.recordings.domain.models.ScheduleContentInfo
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.catchSDKErrorAndSendLogWithInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json

/**
 * Holds no mutable state of its own: the client, logger, interceptor and platform use case are
 * shared by every call, and each request reads its x-request-id from a new Settings instance.
 */
class IRecordingsRepositoryImp(
    private val m11Client: M11Client,
    private val logger: LoggerInterface,
    private val sdkInterceptor: SdkInterceptor,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
): IRecordingsRepository {

    /**
     * Lists recordings with size 1000 and restricted false. A missing list in either response
     * shape becomes an empty list, so the success value is never null.
     */
    override fun getAllRecordings(): Flow<Either<List<RecordingItemShort>, ErrorNetwork>> {
        // Captured when the method runs, not when the flow is collected, so the logged timestamp
        // marks flow creation.
        val timestamp = Clock.System.now()

        val operation = "allRecordings"
        val params = mapOf("size" to 1000, "restricted" to false)

        return flow {
            // getString returns the stored x-request-id if one exists. Otherwise it returns a
            // newly built ID, which is not written back to Settings here.
            val optionsEPG = RequestOptions(
                mapOf("x-request-id" to Settings().getString(
                    "x-request-id",
                    buildXRequestID())
                ),10000
            )
            val data = m11Client.request("recordings", operation, params, optionsEPG).await()
            val result = Serializer.serialize(data)

            // The platform is read on each collection, so the decoding model follows the current
            // platform, not the one at call time.
            val recordings = when (getSDKPlatformUseCase()) {
                SDKPlatform.M10 ->  getJson().decodeFromString(
                    RecordingsDataResponse.serializer(),
                    result
                ).recordingItemDataResponse?.map {
                    it.toDomain()
                } ?: emptyList()
                else -> getJson().decodeFromString(RecordingsM11DataResponse.serializer(),result).recordingsListM11DataResponse?.map {
                    it.toDomainShort()
                } ?: emptyList()
            }
            // A request or decoding exception skips this emit and propagates to the catch helper
            // chained below.
            emit(Either.Success(recordings))
        }.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "recordings", operation, params, timestamp, "HIGH","RECORDINGS", "10", "01")
    }

    override fun getRecordingContentItem(uri: String): Flow<Either<RecordingsContent, ErrorNetwork>> {
        val timestamp = Clock.System.now()
        val operation = "item"
        val params = mapOf("url" to uri, "restricted" to false)

        return flow {
            val optionsEPG = RequestOptions(
                mapOf("x-request-id" to Settings().getString(
                    "x-request-id",
                    buildXRequestID())
                ),10000
            )

            val data = m11Client.request("edge", operation, params, optionsEPG).await()
           val result = Serializer.serialize(data)

            val recording: RecordingsContent = when (getSDKPlatformUseCase()) {
                SDKPlatform.M10 ->  getJson().decodeFromString(
                    RecordingsContentDataResponse.serializer(),
                    result
                ).let { it.toDomain()  }
                else ->  getJson().decodeFromString(
                    RecordingsContentM11DataResponse.serializer(),
                    result
                ).let { it.toDomain()  }
            } ?: RecordingsContent()

            emit(Either.Success(recording))
        }.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "edge", operation, params, timestamp, "HIGH","RECORDINGS", "03", "02")
    }

    /**
     * Finds the schedule matching the given program, series, channel and start time. The single
     * decoded schedule is returned as a one-element list.
     */
    override fun getSchedule(
        programId: String?,
        seriesId: String?,
        startDateTime: Long,
        channelId: String?
    ): Flow<Either<List<Schedule>, ErrorNetwork>> {
        val timestamp = Clock.System.now()
        val operation = "findSchedule"
        // Nullable ids stay in this map for logging, but null entries are removed before the
        // request is sent.
        val params = mapOf(
            "channelid" to channelId,
            "programid" to programId,
            "startdatetime" to startDateTime,
            "seriesid" to seriesId
        )

        return flow {
            val optionsEPG = RequestOptions(
                mapOf("x-request-id" to Settings().getString(
                    "x-request-id",
                    buildXRequestID())
                ),10000
            )
            // filterValues drops null ids, so only known keys are sent. For example, programId
            // null and seriesId "s1" sends channelid, startdatetime and seriesid only. The cast to
            // Map<String, Any> relies on that filtering.
            val data = m11Client.request("rs", operation, params.filterValues { it != null } as Map<String, Any>, optionsEPG).await()
            val result = Serializer.serialize(data)


            // Unlike the other list endpoints, this one uses a single response model on every
            // platform.
            val recording = getJson().decodeFromString(ScheduleItemDataResponse.serializer(),result).toSchedule()


            // Wrapped with listOf, so a successful response yields exactly one Schedule.
            emit(Either.success(listOf(recording)))
        }.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "rs", operation, params, timestamp, "HIGH","RECORDINGS", "11", "06")
    }

    /**
     * Lists scheduled recordings from the rs service. Each item is mapped with toSchedule, and a
     * missing items field gives an empty list.
     */
    override fun getAllSchedules(): Flow<Either<List<Schedule>, ErrorNetwork>> {
        val timestamp = Clock.System.now()
        val operation = "listSchedules"
        val params = mapOf("size" to 1000, "restricted" to false)

        return flow {
            val optionsEPG = RequestOptions(
                mapOf("x-request-id" to Settings().getString(
                    "x-request-id",
                    buildXRequestID())
                ),10000
            )
            val data = m11Client.request("rs", operation, params, optionsEPG).await()

            val result = Serializer.serialize(data)

            val recording: List<Schedule> = when (getSDKPlatformUseCase()) {
               // The M10 and M11 response models both expose items, but their element types
               // differ, so each uses its own toSchedule mapper.
               SDKPlatform.M10 -> getJson().decodeFromString(SchedulesDataResponse.serializer(), result).items?.map {
                    it.toSchedule()
                } ?: emptyList()
                else -> getJson().decodeFromString(SchedulesM11DataResponse.serializer(), result).items?.map {
                    it.toSchedule()
                }?: emptyList()

            }

            emit(Either.Success(recording))
        }.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "rs", operation, params, timestamp, "HIGH","RECORDINGS", "11", "07")
    }

    /**
     * Reads scheduled-recording content from the config-ui service. The results are mapped into
     * ScheduleContentInfo entries, with an empty list when the content field is absent.
     */
    override fun getSchedulesContentInfo(): Flow<Either<List<ScheduleContentInfo>, ErrorNetwork>> {
        val timestamp = Clock.System.now()
        val operation = "recordings_scheduled"

        val flow = flow {
            val optionsEPG = RequestOptions(
                mapOf("x-request-id" to Settings().getString(
                    "x-request-id",
                    buildXRequestID())
                ),10000
            )
            // The parameter map is built inline, so it is not shared with the catch helper.
            val data = m11Client.request("config-ui", operation, mapOf("size" to 1000, "restricted" to false), optionsEPG).await()

            val result = Serializer.serialize(data)

            val recording: List<ScheduleContentInfo> = when (getSDKPlatformUseCase()) {
                SDKPlatform.M10 -> getJson().decodeFromString(ScheduleContentDataResponse.serializer(), result).content?.map {
                    it.toScheduleContentInfo()
                } ?: emptyList()
                else -> getJson().decodeFromString(RecordingItemM11DataResponse.ContentRecordingsListM11DataResponse.serializer(), result).contents?.map {
                    it.toScheduleContentInfo()
                } ?: emptyList()

            }
            emit(Either.Success(recording))
        }
        // Passes null as the parameters to the catch helper, even though the request carried size
        // and restricted.
        return flow.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "config-ui", operation, null, timestamp, "HIGH","RECORDINGS", "08", "08")
    }

    /**
     * Asks the rs service for the quota with an empty parameter map. One decoding path serves
     * every platform.
     */
    override fun getQuota(): Flow<Either<Quota, ErrorNetwork>> {
        val timestamp = Clock.System.now()
        val operation = "getQuota"
        val params = emptyMap<String, String>()

        return flow {
            val optionsEPG = RequestOptions(
                mapOf("x-request-id" to Settings().getString(
                    "x-request-id",
                    buildXRequestID())
                ),10000
            )
            val data = m11Client.request("rs", operation, params, optionsEPG).await()
            val result = Serializer.serialize(data)


            // Decoded straight into QuotaResponse, then converted with toQuota, with no platform
            // branch.
            val resQuota = getJson().decodeFromString(QuotaResponse.serializer(), result)

            emit(Either.success(resQuota.toQuota()))
        }.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "rs", operation, null, timestamp, "HIGH","RECORDINGS", "11", "02")
    }

    /**
     * Deletes a schedule by id and emits the response status as a string.
     */
    override fun deleteSchedule(scheduleId: String): Flow<Either<String, ErrorNetwork>> {
        val timestamp = Clock.System.now()
        val operation = "deleteSchedule"
        val params = mapOf("scheduleId" to scheduleId)

        return flow {
            val optionsEPG = RequestOptions(
                mapOf("x-request-id" to Settings().getString(
                    "x-request-id",
                    buildXRequestID())
                ),10000
            )
            val data = m11Client.request("rs", operation, params, optionsEPG).await()

            val result = Serializer.serialize(data)

            // The M10 branch always yields a string, because toString is called on status
            // directly. The "200" fallback therefore applies only when the M11 status is null. For
            // example, an M11 response without status emits "200", while one with status 404 emits
            // "404".
            val statusResponse: String = when (getSDKPlatformUseCase()) {
                SDKPlatform.M10 -> getJson().decodeFromString(DeleteDataResponse.serializer(), result).status.toString()
                else -> getJson().decodeFromString(RecStatusM11DataResponse.serializer(), result).status?.toString()
            } ?: "200"

            emit(Either.Success(statusResponse))
        }.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "rs", operation, params, timestamp, "HIGH","RECORDINGS", "11", "08")
    }

    /**
     * Deletes a recording, sending its id under the assetId key. Status decoding and the "200"
     * fallback match deleteSchedule.
     */
    override fun deleteRecording(recId: String): Flow<Either<String, ErrorNetwork>> {
        val timestamp = Clock.System.now()
        val operation = "deleteRecording"
        val params = mapOf("assetId" to recId)

        return flow {
            val optionsEPG = RequestOptions(
                mapOf("x-request-id" to Settings().getString(
                    "x-request-id",
                    buildXRequestID())
                ),10000
            )
            val data = m11Client.request("rs", operation, params, optionsEPG).await()
            val result = Serializer.serialize(data)

            val statusResponse: String = when (getSDKPlatformUseCase()) {
                SDKPlatform.M10 -> getJson().decodeFromString(DeleteDataResponse.serializer(), result).status.toString()
                else -> getJson().decodeFromString(RecStatusM11DataResponse.serializer(), result).status?.toString()
            } ?: "200"

            emit(Either.Success(statusResponse))
        }.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "rs", operation, params, timestamp, "HIGH","RECORDINGS", "11", "05")
    }

    /**
     * Schedules one recording from the first task of the converted payload. The request body is
     * built before the flow so it can also be passed to the catch helper.
     */
    override fun scheduleSingleRecording(recordingSinglePayload: RecordingSinglePayload): Flow<Either<Schedule, ErrorNetwork>> {

        // firstOrNull gives null when tasks is null or empty. The safe calls below then leave
        // duration and startDateTime null and channelId at 0.
        val recordingsTasks =  recordingSinglePayload.toRecordingSinglePayloadDataPost().tasks?.firstOrNull()

        val duration = recordingsTasks?.duration
        val startDateTime = recordingsTasks?.startDateTime
        // A non-numeric or missing channelId becomes 0. For example, "25" becomes 25, while "abc"
        // or null becomes 0.
        val channelId = recordingsTasks?.channelId?.toIntOrNull() ?: 0

        val post = RecordingTaskM10DataPost(duration,startDateTime,channelId )

        // The task is encoded to a JsonElement with a lenient Json instance. Unlike the flow
        // bodies, the platform is read here once, at call time.
        val payload: Map<String, Any?> = Json{ isLenient = true ; ignoreUnknownKeys = true }.encodeToJsonElement(RecordingTaskM10DataPost.serializer(),post).let { recordingTask ->
            when (getSDKPlatformUseCase()) {
                // The M10 body nests the encoded task under recordingTasks next to programId. Any
                // other platform sends only channelid and startdatetime, taken from the unparsed
                // task values rather than the Int used in the post.
                SDKPlatform.M10 ->
                    mapOf(
                        "programId" to recordingSinglePayload.toRecordingSinglePayloadDataPost().programId,
                        "recordingTasks" to listOf(recordingTask)
                    )
                else ->
                    mapOf(
                        "channelid" to recordingsTasks?.channelId,
                        "startdatetime" to recordingsTasks?.startDateTime)



            }
        }

        // Taken after the payload is built, so conversion or encoding failures above are thrown
        // from this method before any flow exists.
        val timestamp = Clock.System.now()
        val operation = "scheduleSingleRecording"

        val flow = flow {
            val optionsEPG = RequestOptions(
                mapOf("x-request-id" to Settings().getString(
                    "x-request-id",
                    buildXRequestID())
                ),10000
            )
            // Null values are removed before sending. If no task existed on a non-M10 platform,
            // both values are null and an empty map is sent.
            val scheduleData = m11Client.request("rs", operation, payload.filterValues { it != null } as Map<String, Any>, optionsEPG).await()
            val result = Serializer.serialize(scheduleData)


            val schedule: Schedule = when (getSDKPlatformUseCase()) {
                // For M10 only the body field is converted. A missing body, or a null from the
                // other branch's toSchedule, falls back to an empty Schedule.
                SDKPlatform.M10 -> getJson().decodeFromString(RecStatusDataResponse.serializer(),result).body?.let { it.toSchedule() }
                else -> getJson().decodeFromString(RecStatusM11DataResponse.serializer(),result).let{ it.toSchedule()}
            }?:  Schedule()
            emit(Either.Success(schedule))
        }
        // The unfiltered payload, including any null entries, is what the catch helper receives.
        return flow.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "rs", operation, payload, timestamp, "HIGH","RECORDINGS", "11", "03")
    }

    /**
     * Schedules a series recording on one channel. The parsed channel id is sent as a
     * single-element list.
     */
    override fun scheduleSeriesRecording(
        seriesId: String,
        channelId: String
    ): Flow<Either<Schedule, ErrorNetwork>> {
        val timestamp = Clock.System.now()
        val operation = "scheduleSeriesRecording"
        // A non-numeric channelId is sent as 0. For example, "7" becomes [7] and "x" becomes [0].
        // persistedRecordings is fixed at 3 for every call.
        val params = mapOf(
            "matchingChannelIds" to listOf(channelId.toIntOrNull() ?: 0),
            "seriesId" to seriesId,
            "persistedRecordings" to 3
        )

        val flow = flow {
            val optionsEPG = RequestOptions(
                mapOf("x-request-id" to Settings().getString(
                    "x-request-id",
                    buildXRequestID())
                ),10000
            )
            val data = m11Client.request("rs", operation, params, optionsEPG).await()
            val result = Serializer.serialize(data)


            // Decoding follows scheduleSingleRecording: the M10 body or the M11 status response is
            // converted, with an empty Schedule as the fallback.
            val schedule: Schedule = when (getSDKPlatformUseCase()) {
                SDKPlatform.M10 -> getJson().decodeFromString(RecStatusDataResponse.serializer(),result).body?.let { it.toSchedule() }
                else -> getJson().decodeFromString(RecStatusM11DataResponse.serializer(),result).let{ it.toSchedule()}
            }?: Schedule()
            emit(Either.Success(schedule))
        }

        return flow.catchSDKErrorAndSendLogWithInterceptor(sdkInterceptor, logger, "rs", operation, params, timestamp, "HIGH","RECORDINGS", "11", "09")
    }

    // Decodes the string as A on M10 (first slot) and as B on any other platform (second slot).
    private inline fun <reified A, reified B> String.convertToM11(): Pair<A?, B?> =
        when (getSDKPlatformUseCase()) {
            // Reified type parameters let decodeFromString find the serializer for A or B at each
            // inlined call site.
            SDKPlatform.M10 -> Pair(getJson().decodeFromString<A>(this), null)
            else -> Pair(null, getJson().decodeFromString<B>(this))
        }
}
