/*
 * Declares the recordings data operations: listing recordings and schedules, reading content and
 * quota, creating single or series schedules, and deleting recordings or schedules. Every
 * operation returns a Flow of Either that pairs its result type with ErrorNetwork, so callers
 * collect the flow and branch on which side arrived.
 */
package ar.com.valrorel.core.recordings.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.recordings.domain.models.Quota
import ar.com.valrorel.core.recordings.domain.models.RecordingItemShort
import ar.com.valrorel.core.recordings.domain.models.RecordingSinglePayload
import ar.com.valrorel.core.recordings.domain.models.RecordingsContent
import ar.com.valrorel.core.recordings.domain.models.Schedule
import ar.com.valrorel.core.recordings.domain.models.ScheduleContentInfo
import kotlinx.coroutines.flow.Flow

interface IRecordingsRepository {
    fun getAllRecordings(): Flow<Either<List<RecordingItemShort>, ErrorNetwork>>
    fun getRecordingContentItem(uri: String): Flow<Either<RecordingsContent, ErrorNetwork>>
    /**
     * Only startDateTime is required; the program, series and channel ids are nullable and may be
     * left out.
     */
    fun getSchedule(
        programId: String?,
        seriesId: String?,
        startDateTime: Long,
        channelId: String?
    ): Flow<Either<List<Schedule>, ErrorNetwork>>
    fun getSchedulesContentInfo(): Flow<Either<List<ScheduleContentInfo>, ErrorNetwork>>

    fun getAllSchedules(): Flow<Either<List<Schedule>, ErrorNetwork>>
    fun getQuota(): Flow<Either<Quota, ErrorNetwork>>

    fun scheduleSingleRecording(recordingSinglePayload: RecordingSinglePayload): Flow<Either<Schedule, ErrorNetwork>>
    fun scheduleSeriesRecording(seriesId: String, channelId: String): Flow<Either<Schedule, ErrorNetwork>>

    /**
     * Both deletions report their result as a String rather than a domain model.
     */
    fun deleteRecording(recId: String): Flow<Either<String, ErrorNetwork>>
    fun deleteSchedule(scheduleId: String): Flow<Either<String, ErrorNetwork>>
}
