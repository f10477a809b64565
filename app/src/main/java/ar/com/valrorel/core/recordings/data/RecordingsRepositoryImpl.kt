/*
 * Fetches, schedules and deletes recordings through an IM11Client and turns the replies into
 * domain models. Every public method captures the call time and builds its URI parameters eagerly.
 * It then returns a cold flow that, once collected, sends the request, serializes the reply back
 * to a JSON string and decodes it, mostly through convertToM11, which picks the response model by
 * SDK platform. Each flow emits the domain result paired with a LogData built from the same time
 * and parameters. It runs upstream on Dispatchers.IO and then passes through interceptSdkError,
 * given that same LogData, and sendLog.
 */
package ar.com.valrorel.core.recordings.data

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.common.constants.MatchingEpisodeType
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.recordings.data.mappers.toDomain
import ar.com.valrorel.core.recordings.data.mappers.toDomainShort
import ar.com.valrorel.core.recordings.data.mappers.toQuota
import ar.com.valrorel.core.recordings.data.mappers.toSchedule
import ar.com.valrorel.core.recordings.data.mappers.toScheduleContentInfo
import ar.com.valrorel.core.recordings.data.models.DeleteDataResponse
import ar.com.valrorel.core.recordings.data.models.QuotaResponse
import ar.com.valrorel.core.recordings.data.models.RecStatusDataResponse
import ar.com.valrorel.core.recordings.data.models.RecStatusM11DataResponse
import ar.com.valrorel.core.recordings.data.models.RecordingItemM11DataResponse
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
import ar.com.valrorel.core.sdk.domain.interceptSdkError
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock
import kotlinx.serialization.serializer

/**
 * Holds no mutable state of its own. The request id comes from commonData, except in
 * deleteSchedule, and the platform is asked from getSDKPlatformUseCase each time a reply is
 * decoded.
 */
class RecordingsRepositoryImpl(
    private val m11Client: IM11Client,
    private val sdkInterceptor: SdkInterceptor,
    private val commonData: ICommonDataRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase,
    private val logCommand: ILogCommand
) : IRecordingsRepository {

    /**
     * Returns short recording items from the "recordings" provider. A null item list in either
     * response model yields an empty list rather than a failure.
     */
    override fun getAllRecordings(): Flow<Either<List<RecordingItemShort>, ErrorNetwork>> {
        // Taken when the method is called, not when the flow is collected, so every collection of
        // the returned flow logs this same timestamp.
        val date = Clock.System.now().toEpochMilliseconds()
        // The same map is sent as URI parameters and recorded in the LogData for both the success
        // emission and the interceptSdkError path.
        val params = mapOf(
            "size" to 1000,
            "restricted" to false
        )
        // Cold flow: nothing is requested until it is collected, and each new collection repeats
        // the request. commonData.xRequestId is read inside, so the header carries the value
        // current at collection time.
        return flow {
            m11Client.request(
                customProvider = "recordings",
                customMethod = "allRecordings",
                uriParameters = params,
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000L
                )
            ).await().let { jsonElement ->
                val json = Serializer.serialize(jsonElement)
                convertToM11<RecordingsDataResponse, RecordingsM11DataResponse>(json).let { pair ->

                    emit(
                        Pair(
                            Either.Success(
                                if (pair.first != null) pair.first?.recordingItemDataResponse?.map { it.toDomain() } ?: listOf()
                                else pair.second?.recordingsListM11DataResponse?.map { it.toDomainShort() } ?: listOf()
                            ),
                            allRecordingsLogData(logDate = date, uriParameters = params)
                        )
                    )

                }
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor = sdkInterceptor, logData = allRecordingsLogData(date, params)
        ).sendLog(logCommand = logCommand)
    }

    /**
     * Shared by the success emission and interceptSdkError, so both report the same endpoint,
     * method, labels, time and parameters. The label strings are passed through unchanged.
     */
    private fun allRecordingsLogData(logDate: Long, uriParameters: Map<String, Any>) =
        LogData(
            endPoint = "recordings",
            method = "allRecordings",
            date = logDate,
            requestLabelHomeApp = "10",
            requestLabelST = "01",
            errorePlataforma = LogData.Error(severity = "HIGH", component = "RECORDINGS"),
            uriParameters = uriParameters
        )

    /**
     * Loads one content item from the "edge" provider, addressed by uri, which goes out as the
     * "url" parameter.
     */
    override fun getRecordingContentItem(uri: String): Flow<Either<RecordingsContent, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "url" to uri,
            "restricted" to false
        )
        return flow {
            m11Client.request(
                customProvider = "edge",
                customMethod = "item",
                uriParameters = params,
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000L
                )
            ).await().let { jsonElement ->
                val json = Serializer.serialize(jsonElement)
                // The elvis defaults keep the value non-null for the nullable pair types, so the
                // flow emits Success with a default RecordingsContent() rather than failing when
                // no content results.
                convertToM11<RecordingsContentDataResponse, RecordingsContentM11DataResponse>(json).let { pair ->
                    emit(
                        Pair(
                            Either.Success(
                                if (pair.first != null) pair.first?.toDomain() ?: RecordingsContent()
                                else pair.second?.toDomain() ?: RecordingsContent()
                            ),
                            recordingContentItemLogData(date, params)
                        )
                    )
                }
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor = sdkInterceptor, logData = recordingContentItemLogData(date, params)
        ).sendLog(logCommand = logCommand)
    }

    /**
     * Built twice per call, once for the success pair and once for interceptSdkError, from the
     * same date and params.
     */
    private fun recordingContentItemLogData(logDate: Long, uriParameters: Map<String, Any>) =
        LogData(
            endPoint = "edge",
            method = "item",
            date = logDate,
            requestLabelHomeApp = "03",
            requestLabelST = "02",
            errorePlataforma = LogData.Error(severity = "HIGH", component = "RECORDINGS"),
            uriParameters = uriParameters
        )

    /**
     * Looks up a schedule for one program. Whatever the platform, the reply is decoded as a single
     * ScheduleItemDataResponse and wrapped in a one-element list.
     */
    override fun getSchedule(
        programId: String,
        seriesId: String,
        startDateTime: Long,
        channelId: String
    ): Flow<Either<List<Schedule>, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        // startDateTime goes in as the Long given by the caller, not as formatted text.
        val params = mapOf(
            "channelid" to channelId,
            "programid" to programId,
            "startdatetime" to startDateTime,
            "seriesid" to seriesId,
        )
        return flow {
            m11Client.request(
                customProvider = "rs",
                customMethod = "findSchedule",
                uriParameters = params,
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000L
                )
            ).await().let { jsonElement ->
                val jsonString = Serializer.serialize(jsonElement)
                // No convertToM11 here, because one model serves every platform. A reply of
                // another shape makes decodeFromString throw inside the flow body, and the
                // exception travels downstream toward interceptSdkError.
                json.decodeFromString(ScheduleItemDataResponse.serializer(), jsonString).let {
                    emit(
                        Pair(
                            Either.success(listOf(it.toSchedule())),
                            scheduleLogData(date, params)
                        )
                    )
                }
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor = sdkInterceptor, logData = scheduleLogData(date, params)
        ).sendLog(logCommand = logCommand)
    }

    /**
     * Log data for the findSchedule call; its date is the one taken when getSchedule was called.
     */
    private fun scheduleLogData(logDate: Long, uriParameters: Map<String, Any>) =
        LogData(
            endPoint = "rs",
            method = "findSchedule",
            date = logDate,
            requestLabelHomeApp = "11",
            requestLabelST = "06",
            errorePlataforma = LogData.Error(severity = "HIGH", component = "RECORDINGS"),
            uriParameters = uriParameters
        )

    /**
     * Lists all schedules from "rs"/"listSchedules" with the same size and restricted parameters
     * used for all recordings.
     */
    override fun getAllSchedules(): Flow<Either<List<Schedule>, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "size" to 1000,
            "restricted" to false
        )
        return flow {
            m11Client.request(
                customProvider = "rs",
                customMethod = "listSchedules",
                uriParameters = params,
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000L
                )
            ).await().let { jsonElement ->
                val json = Serializer.serialize(jsonElement)
                // Both models expose an items list mapped through toSchedule; a null list becomes
                // empty instead of a failure.
                convertToM11<SchedulesDataResponse, SchedulesM11DataResponse>(json).let { pair ->
                    emit(
                        Pair(
                            Either.Success(
                                if (pair.first != null) pair.first?.items?.map { it.toSchedule() }
                                    ?: listOf()
                                else pair.second?.items?.map { it.toSchedule() } ?: listOf()
                            ),
                            allSchedulesLogData(date, params)
                        )
                    )
                }
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor = sdkInterceptor, logData = allSchedulesLogData(date, params)
        ).sendLog(logCommand = logCommand)
    }

    /**
     * Log data for listSchedules, shared by the success and error paths of getAllSchedules.
     */
    private fun allSchedulesLogData(logDate: Long, uriParameters: Map<String, Any>) =
        LogData(
            endPoint = "rs",
            method = "listSchedules",
            date = logDate,
            requestLabelHomeApp = "11",
            requestLabelST = "07",
            errorePlataforma = LogData.Error(severity = "HIGH", component = "RECORDINGS"),
            uriParameters = uriParameters
        )

    /**
     * Fetches content info for scheduled recordings from the "config-ui" provider.
     */
    override fun getSchedulesContentInfo(): Flow<Either<List<ScheduleContentInfo>, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "size" to 1000,
            "restricted" to false
        )
        return flow {
            m11Client.request(
                customProvider = "config-ui",
                customMethod = "recordings_scheduled",
                uriParameters = params,
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000L
                )
            ).await().let { jsonElement ->
                val json = Serializer.serialize(jsonElement)
                // The M10 model names its list "content" and the other model "contents". Either is
                // mapped through toScheduleContentInfo, and a null list becomes an empty one.
                convertToM11<ScheduleContentDataResponse, RecordingItemM11DataResponse.ContentRecordingsListM11DataResponse>(json).let { pair ->
                    emit(
                        Pair(
                            Either.Success(
                                if (pair.first != null) pair.first?.content?.map { it.toScheduleContentInfo() }
                                    ?: listOf()
                                else pair.second?.contents?.map { it.toScheduleContentInfo() } ?: listOf()
                            ),
                            schedulesContentInfoLogData(date, params)
                        )
                    )
                }
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor = sdkInterceptor, logData = schedulesContentInfoLogData(date, params)
        ).sendLog(logCommand = logCommand)
    }

    /**
     * Log data for recordings_scheduled, built from the date and params of
     * getSchedulesContentInfo.
     */
    private fun schedulesContentInfoLogData(logDate: Long, uriParameters: Map<String, Any>) =
        LogData(
            endPoint = "config-ui",
            method = "recordings_scheduled",
            date = logDate,
            requestLabelHomeApp = "08",
            requestLabelST = "08",
            errorePlataforma = LogData.Error(severity = "HIGH", component = "RECORDINGS"),
            uriParameters = uriParameters
        )

    /**
     * Sends no URI parameters, and that empty map is also what gets logged.
     */
    override fun getQuota(): Flow<Either<Quota, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf<String, Any>()
        return flow {
            m11Client.request(
                customProvider = "rs",
                customMethod = "getQuota",
                uriParameters = params,
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000L
                )
            ).await().let { jsonElement ->
                val jsonString = Serializer.serialize(jsonElement)
                // Decoded straight into QuotaResponse on every platform, then converted with
                // toQuota into one Quota.
                json.decodeFromString(QuotaResponse.serializer(), jsonString).let {
                    emit(
                        Pair(
                            Either.success(
                                it.toQuota()
                            ),
                            quotaLogData(date, params)
                        )
                    )
                }
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor = sdkInterceptor, logData = quotaLogData(date, params)
        ).sendLog(logCommand = logCommand)
    }

    /**
     * Log data for getQuota; its uriParameters is always the empty map.
     */
    private fun quotaLogData(logDate: Long, uriParameters: Map<String, Any>) =
        LogData(
            endPoint = "rs",
            method = "getQuota",
            date = logDate,
            requestLabelHomeApp = "11",
            requestLabelST = "02",
            errorePlataforma = LogData.Error(severity = "HIGH", component = "RECORDINGS"),
            uriParameters = uriParameters
        )

    /**
     * Deletes a schedule. Unlike the other calls, the x-request-id header is read from Settings at
     * collection time, and buildXRequestID supplies a value when nothing is stored under that key.
     */
    override fun deleteSchedule(scheduleId: String): Flow<Either<String, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        // Only this empty map reaches the LogData; the scheduleId is passed to the request in its
        // own map.
        val params = mapOf<String, Any>()
        return flow {
            m11Client.request(
                customProvider = "rs",
                customMethod = "deleteSchedule",
                uriParameters = mapOf("scheduleId" to scheduleId),
                requestOptions = RequestOptions(
                    mapOf(
                        "x-request-id" to Settings().getString(
                            key = "x-request-id",
                            defaultValue = buildXRequestID()
                        )
                    ),
                    10000L
                )
            ).await().let { jsonElement ->
                val json = Serializer.serialize(jsonElement)
                // The result is the status as a string, defaulting to "200" when status is null.
                // Example: a status decoded as 204 emits Success("204").
                convertToM11<DeleteDataResponse, RecStatusM11DataResponse>(json).let { pair ->
                    emit(
                        Pair(
                            Either.Success(
                                if (pair.first != null) pair.first?.status?.toString() ?: "200"
                                else pair.second?.status?.toString() ?: "200"
                            ),
                            deleteScheduleData(date, params)
                        )
                    )
                }
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor = sdkInterceptor, logData = deleteScheduleData(date, params)
        ).sendLog(logCommand = logCommand)
    }

    /**
     * Log data for deleteSchedule, used for both the success pair and interceptSdkError.
     */
    private fun deleteScheduleData(logDate: Long, uriParameters: Map<String, Any>) =
        LogData(
            endPoint = "rs",
            method = "deleteSchedule",
            date = logDate,
            requestLabelHomeApp = "11",
            requestLabelST = "08",
            errorePlataforma = LogData.Error(severity = "HIGH", component = "RECORDINGS"),
            uriParameters = uriParameters
        )

    /**
     * Deletes a recording: recId goes out as the "assetId" parameter and also appears in the
     * logged parameters.
     */
    override fun deleteRecording(recId: String): Flow<Either<String, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf<String, Any>(
            "assetId" to recId
        )
        return flow {
            m11Client.request(
                customProvider = "rs",
                customMethod = "deleteRecording",
                uriParameters = params,
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000L
                )
            ).await().let { jsonElement ->
                val json = Serializer.serialize(jsonElement)
                // Same status handling as deleteSchedule, with DeleteDataResponse on M10 and
                // RecStatusM11DataResponse otherwise.
                convertToM11<DeleteDataResponse, RecStatusM11DataResponse>(json).let { pair ->
                    emit(
                        Pair(
                            Either.Success(
                                if (pair.first != null) pair.first?.status?.toString() ?: "200"
                                else pair.second?.status?.toString() ?: "200"
                            ),
                            deleteRecordingData(date, params)
                        )
                    )
                }
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor = sdkInterceptor, logData = deleteRecordingData(date, params)
        ).sendLog(logCommand = logCommand)
    }

    /**
     * Log data for deleteRecording, carrying the assetId among its parameters.
     */
    private fun deleteRecordingData(logDate: Long, uriParameters: Map<String, Any>) =
        LogData(
            endPoint = "rs",
            method = "deleteRecording",
            date = logDate,
            requestLabelHomeApp = "11",
            requestLabelST = "05",
            errorePlataforma = LogData.Error(severity = "HIGH", component = "RECORDINGS"),
            uriParameters = uriParameters
        )

    /**
     * Schedules a recording of one program. Only the first entry of tasks is read, for both the
     * request and validation, so any further tasks are ignored.
     */
    override fun scheduleSingleRecording(recordingSinglePayload: RecordingSinglePayload): Flow<Either<Schedule, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        // Null when tasks is empty. The three pairs below then carry null values, which is why
        // scheduleSingleRecordingLogData takes Map<String, Any?>.
        val recordingTasksParams = recordingSinglePayload.tasks.firstOrNull()
        val taskDuration = "duration" to recordingTasksParams?.duration
        val taskStartDateTime = "startDateTime" to recordingTasksParams?.startDateTime
        val taskChannelID = "channelId" to recordingTasksParams?.channelId
        // recordingTasks is a one-element list holding a map of the first task's duration, start
        // time and channel.
        val params = mapOf(
            "programId" to recordingSinglePayload.programId,
            "recordingTasks" to listOf(
                mapOf(
                    taskDuration,
                    taskStartDateTime,
                    taskChannelID
                )
            )
        )
        return flow {

            // Validation runs inside the flow, so an invalid payload emits a Fail with the same
            // LogData on each collection and no request is sent.
            getErrorForMandatoryParams(recordingSinglePayload)?.let { error ->
                emit(Pair(Either.Fail(error), scheduleSingleRecordingLogData(date, params)))
                // Ends the flow body here; without it the request would still go out after the
                // failure was emitted.
                return@flow
            }

            m11Client.request(
                customProvider = "rs",
                customMethod = "scheduleSingleRecording",
                uriParameters = params,
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000L
                )
            ).await().let { jsonElement ->
                val json = Serializer.serialize(jsonElement)
                // On M10 the Schedule comes from the body field of RecStatusDataResponse,
                // otherwise from the M11 response itself. A null body gives a default Schedule().
                convertToM11<RecStatusDataResponse, RecStatusM11DataResponse>(json).let { pair ->
                    emit(
                        Pair(
                            Either.Success(
                                if (pair.first != null) pair.first?.body?.toSchedule() ?: Schedule()
                                else pair.second?.toSchedule() ?: Schedule()
                            ),
                            scheduleSingleRecordingLogData(date, params)
                        )
                    )
                }
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor = sdkInterceptor, logData = scheduleSingleRecordingLogData(date, params)
        ).sendLog(logCommand = logCommand)
    }

    /**
     * Takes nullable values because the task entries in params are null when the payload has no
     * tasks.
     */
    private fun scheduleSingleRecordingLogData(logDate: Long, uriParameters: Map<String, Any?>) =
        LogData(
            endPoint = "rs",
            method = "scheduleSingleRecording",
            date = logDate,
            requestLabelHomeApp = "11",
            requestLabelST = "03",
            errorePlataforma = LogData.Error(severity = "HIGH", component = "RECORDINGS"),
            uriParameters = uriParameters
        )

    /**
     * Returns null when the program id and first task pass every check. Otherwise it returns the
     * error code of the first failing check, carrying the current commonData.xRequestId.
     */
    private fun getErrorForMandatoryParams(recordingSinglePayload: RecordingSinglePayload): ErrorNetwork? {
        // The return inside let leaves the function with the when result, null included. The elvis
        // return runs only when tasks is empty, giving INVALID_TASK.
        recordingSinglePayload.tasks.firstOrNull()?.let { tasks ->
            return when {
                // Checks run in this order and stop at the first hit: a payload with an empty
                // programId and duration 0 reports only INVALID_PROGRAM_ID.
                recordingSinglePayload.programId.isEmpty() -> ErrorNetwork(
                    "INVALID_PROGRAM_ID",
                    xRequestId = commonData.xRequestId
                )
                tasks.channelId.isEmpty() -> ErrorNetwork(
                    "INVALID_CHANNEL_ID",
                    xRequestId = commonData.xRequestId
                )
                // Zero counts as invalid, so a duration must be at least 1.
                tasks.duration <= 0 -> ErrorNetwork(
                    "INVALID_DURATION",
                    xRequestId = commonData.xRequestId
                )
                // Likewise a startDateTime of 0 or below is rejected before any request is made.
                tasks.startDateTime <= 0 -> ErrorNetwork(
                    "INVALID_START_DATE_TIME",
                    xRequestId = commonData.xRequestId
                )
                else -> null
            }
        } ?: return ErrorNetwork(
            "INVALID_TASK",
            xRequestId = commonData.xRequestId
        )
    }

    /**
     * Schedules a series recording on a single channel, sending persistedRecordings as given.
     */
    override fun scheduleSeriesRecording(
        seriesId: String, channelId: String,
        persistedRecordings: Int, matchingEpisodeType: MatchingEpisodeType
    ): Flow<Either<Schedule, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        // channelId is sent as a number inside a list. Text that is not an integer becomes 0, so
        // "42" gives [42] and "abc" gives [0].
        val params: MutableMap<String, Any> = mutableMapOf(
            "matchingChannelIds" to listOf(channelId.toIntOrNull() ?: 0),
            "seriesId" to seriesId,
            "persistedRecordings" to persistedRecordings
        )
        // ALL is expressed by leaving matchingEpisodeType out, and any other value is sent by its
        // enum name. The map is changed before the flow is built, so the request and both log
        // paths see the same entries.
        if (matchingEpisodeType != MatchingEpisodeType.ALL) {
            params["matchingEpisodeType"] = matchingEpisodeType.name
        }
        return flow {
            m11Client.request(
                customProvider = "rs",
                customMethod = "scheduleSeriesRecording",
                uriParameters = params,
                requestOptions = RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000L
                )
            ).await().let { jsonElement ->
                val json = Serializer.serialize(jsonElement)
                // Same mapping as scheduleSingleRecording: the body of RecStatusDataResponse on
                // M10, the M11 response otherwise, and a default Schedule() when no body was
                // decoded.
                convertToM11<RecStatusDataResponse, RecStatusM11DataResponse>(json).let { pair ->
                    emit(
                        Pair(
                            Either.Success(
                                if (pair.first != null) pair.first?.body?.toSchedule() ?: Schedule()
                                else pair.second?.toSchedule() ?: Schedule()
                            ),
                            scheduleSeriesRecordingLogData(date, params)
                        )
                    )
                }
            }
        }.flowOn(Dispatchers.IO).interceptSdkError(
            sdkInterceptor = sdkInterceptor, logData = scheduleSeriesRecordingLogData(date, params)
        ).sendLog(logCommand = logCommand)
    }

    /**
     * Log data for scheduleSeriesRecording, including matchingEpisodeType only when it was added
     * above.
     */
    private fun scheduleSeriesRecordingLogData(logDate: Long, uriParameters: Map<String, Any>) =
        LogData(
            endPoint = "rs",
            method = "scheduleSeriesRecording",
            date = logDate,
            requestLabelHomeApp = "11",
            requestLabelST = "09",
            errorePlataforma = LogData.Error(severity = "HIGH", component = "RECORDINGS"),
            uriParameters = uriParameters
        )

    // Decodes into A on the M10 platform and into B otherwise; the other side of the pair stays null.
    private inline fun <reified A, reified B> convertToM11(jsonString: String) =
        if (getSDKPlatformUseCase() == SDKPlatform.M10) {
            // Serializers are looked up in json's serializersModule by the reified type, which is
            // why the function has to be inline.
            Pair<A?, B?>(
                json.decodeFromString(
                    json.serializersModule.serializer<A>(),
                    jsonString
                ), null
            )

        } else {
            // getSDKPlatformUseCase is asked on every decode, so every platform other than M10
            // lands here and decodes into B.
            Pair<A?, B?>(
                null,
                json.decodeFromString(
                    json.serializersModule.serializer<B>(),
                    jsonString
                )
            )
        }
}
