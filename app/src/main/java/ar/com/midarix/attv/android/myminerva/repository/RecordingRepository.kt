/*
 * Declares the suspend operations on a user's recordings. These cover deleting a single, scheduled
 * or season recording, checking a recording's status, adding a recording for a channel at a start
 * time, and reading the quota and recording lists. Every operation returns its data wrapped in
 * NetResult.
 */
package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.recordings.AddRecordModel
import ar.com.midarix.attv.android.myminerva.models.recordings.QuotaModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordByIdModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordingModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsInfoModel

interface RecordingRepository {
    suspend fun deleteSingleRec(recordId: String): NetResult<String>
    suspend fun deleteScheduleRec(recordId: String): NetResult<String>
    /**
     * Season deletion yields a list of strings, while single and schedule deletion each yield one
     * string.
     */
    suspend fun deleteSeasonRec(seasonId: String): NetResult<List<String>>
    suspend fun getRecCheckSingle(id: String): NetResult<RecordingModel>
    suspend fun getRecCheck(
        id: String,
        programId: String,
        seriesId: String
    ): NetResult<RecordByIdModel>

    suspend fun addRecording(
        channelId: Int,
        episode: ContentModel,
        startTime: Long
    ): NetResult<AddRecordModel>

    /**
     * The quota call and both info calls allow a null payload inside their NetResult.
     */
    suspend fun getRecordingQuota(): NetResult<QuotaModel?>
    suspend fun getRecordingsInfo(): NetResult<RecordsInfoModel?>
    suspend fun getScheduledRecordingsInfo(): NetResult<RecordsInfoModel?>
}
