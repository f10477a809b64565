/*
 * Wraps the recording endpoints of RecordingAPI and turns each call into a NetResult. Every method
 * moves to the injected dispatcher, sends the account JWT from Store along with its own arguments,
 * and sorts the Retrofit Response into three outcomes. A successful status with a non-null body
 * becomes Success. Any other response becomes Error, which carries the raw response. A thrown
 * exception becomes ErrorException. The class keeps no state between calls, and the token is read
 * from Store again for each request.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.recordings.AddRecordModel
import ar.com.midarix.attv.android.myminerva.models.recordings.QuotaModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordByIdModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordingModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsInfoModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsParams
import ar.com.midarix.attv.android.myminerva.models.recordings.TasksModel
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.RecordingAPI
import ar.com.midarix.attv.android.myminerva.utils.Store
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The API client and dispatcher are injected, so tests can supply a fake RecordingAPI and a test
 * dispatcher.
 */
class RecordingRepositoryImp(
    private val recordingApi: RecordingAPI,
    private val ioDispatcher: CoroutineDispatcher
): RecordingRepository {

    companion object {
        /**
         * Sent as the last argument of getRecCheckSingle on every call.
         */
        private const val SINGLE_RECORD_TYPE = "single"
    }

    override suspend fun getRecordingsInfo(): NetResult<RecordsInfoModel> {
        // withContext suspends the caller until the request finishes on ioDispatcher, then returns
        // the value of the try/catch as the method result.
        return withContext(ioDispatcher) {
            try {
                val response: Response<RecordsInfoModel?> =
                    recordingApi.getRecordingsInfo(Store.getAccountJWT())

                // Both checks are needed: a success status with no body goes to Error rather than
                // Success, and the null test is what lets the !! below hold.
                if (response.isSuccessful && response.body() != null) {

                    NetResult.Success(response.body()!!)
                } else {
                    // Non-2xx responses are returned unchanged inside Error, so callers read the
                    // status code or error body from it.
                    NetResult.Error(response)
                }
            } catch (e: Exception) {
                // The caught exception is wrapped in a new Throwable and kept as its cause, so
                // callers must look at the cause for the original type.
                NetResult.ErrorException(Throwable(e))
            }
        }
    }

    override suspend fun getScheduledRecordingsInfo(): NetResult<RecordsInfoModel> {
        return withContext(ioDispatcher) {
            try {
                val response: Response<RecordsInfoModel?> =
                    recordingApi.getScheduledRecordingsInfo(Store.getAccountJWT())

                if (response.isSuccessful && response.body() != null) {

                    NetResult.Success(response.body()!!)
                } else {
                    NetResult.Error(response)
                }
            } catch (e: Exception) {
                NetResult.ErrorException(Throwable(e))
            }
        }
    }

    override suspend fun getRecordingQuota(): NetResult<QuotaModel> {
        return withContext(ioDispatcher) {
            try {
                val response: Response<QuotaModel?> =
                    recordingApi.getRecordingQuota(Store.getAccountJWT())

                if (response.isSuccessful && response.body() != null) {

                    NetResult.Success(response.body()!!)
                } else {
                    NetResult.Error(response)
                }
            } catch (e: Exception) {
                NetResult.ErrorException(Throwable(e))
            }
        }
    }

    /**
     * Builds the request from the episode, then posts it with the same result mapping as the read
     * calls.
     */
    override suspend fun addRecording(channelId: Int, episode: ContentModel, startTime: Long): NetResult<AddRecordModel> {
        return withContext(ioDispatcher) {
            // This and the next line run outside the try, so an exception while building the
            // params reaches the caller instead of becoming ErrorException.
            val taskModel = TasksModel(channelId, episode.duration, startTime)
            // Each request carries one task, built from the channel, the episode duration and the
            // given start time; the episode id and title go at the top level.
            val params = RecordsParams(episode.id, episode.title, listOf(taskModel))

            try {
                val response: Response<AddRecordModel> =
                    recordingApi.addRecording(Store.getAccountJWT(), params)

                if (response.isSuccessful && response.body() != null) {

                    NetResult.Success(response.body()!!)
                } else {
                    NetResult.Error(response)
                }
            } catch (e: Exception) {
                NetResult.ErrorException(Throwable(e))
            }
        }
    }

    override suspend fun getRecCheck(id: String, programId: String, seriesId:String): NetResult<RecordByIdModel> {
        return withContext(ioDispatcher) {

            try {
                // id, programId and seriesId are passed positionally in that order, so swapping
                // arguments at the call site goes unnoticed by the compiler.
                val response: Response<RecordByIdModel> =
                    recordingApi.getRecById(Store.getAccountJWT(), id, programId, seriesId)

                if (response.isSuccessful && response.body() != null) {

                    NetResult.Success(response.body()!!)
                } else {
                    NetResult.Error(response)
                }
            } catch (e: Exception) {
                NetResult.ErrorException(Throwable(e))
            }
        }
    }

    override suspend fun getRecCheckSingle(id: String): NetResult<RecordingModel> {
        return withContext(ioDispatcher) {

            try {
                // Unlike getRecCheck, only the record id is sent, with the type fixed to
                // SINGLE_RECORD_TYPE.
                val response: Response<RecordingModel> =
                    recordingApi.getRecCheckSingle(Store.getAccountJWT(), id,
                        SINGLE_RECORD_TYPE
                    )

                if (response.isSuccessful && response.body() != null) {

                    NetResult.Success(response.body()!!)
                } else {
                    NetResult.Error(response)
                }
            } catch (e: Exception) {
                NetResult.ErrorException(Throwable(e))
            }
        }
    }

    override suspend fun deleteScheduleRec(recordId: String): NetResult<String> {
        return withContext(ioDispatcher) {

            try {
                // The third argument is always true here; deleteSingleRec calls a separate
                // endpoint without it.
                val response: Response<String> =
                    recordingApi.deleteScheduleRec(Store.getAccountJWT(), recordId, true)

                // A String body counts as present whatever its content, so any non-null body gives
                // Success.
                if (response.isSuccessful && response.body() != null) {

                    NetResult.Success(response.body()!!)
                } else {
                    NetResult.Error(response)
                }
            } catch (e: Exception) {
                NetResult.ErrorException(Throwable(e))
            }
        }
    }

    override suspend fun deleteSingleRec(recordId: String): NetResult<String> {
        return withContext(ioDispatcher) {

            try {
                val response: Response<String> =
                    recordingApi.deleteSingleRec(Store.getAccountJWT(), recordId)

                if (response.isSuccessful && response.body() != null) {

                    NetResult.Success(response.body()!!)
                } else {
                    NetResult.Error(response)
                }
            } catch (e: Exception) {
                NetResult.ErrorException(Throwable(e))
            }
        }
    }

    /**
     * The result is declared with out so that a NetResult of a List subtype can be returned
     * through the interface.
     */
    override suspend fun deleteSeasonRec(seasonId: String): NetResult<out List<String>> {
        return withContext(ioDispatcher) {

            try {
                // The body is a list of strings returned by the server for the season delete, and
                // it is passed to Success as received.
                val response: Response<List<String>> =
                    recordingApi.deleteSeasonRec(Store.getAccountJWT(), seasonId)

                if (response.isSuccessful && response.body() != null) {

                    NetResult.Success(response.body()!!)
                } else {
                    NetResult.Error(response)
                }
            } catch (e: Exception) {
                NetResult.ErrorException(Throwable(e))
            }
        }
    }
}
