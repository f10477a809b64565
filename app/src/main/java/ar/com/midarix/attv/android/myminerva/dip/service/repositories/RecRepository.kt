/*
 * Sends recording requests to the coroutine service from ApiRunner and attaches the account JWT
 * from Store to each one. Each request runs inside safeExecute, and each Response is mapped the
 * same way. A successful response with a body becomes a success Result. A successful response
 * without a body, or an unsuccessful one, becomes an error Result that holds the error body's
 * string form. recordSingle builds a one-task RecordsParams and hands it to recordSingleContent.
 * The repository keeps no state between calls.
 */
package ar.com.midarix.attv.android.myminerva.dip.service.repositories

import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.dip.service.utils.Result
import ar.com.midarix.attv.android.myminerva.models.recordings.QuotaModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordByIdModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsInfoModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsParams
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsParamsSeries
import ar.com.midarix.attv.android.myminerva.models.recordings.TasksModel
import ar.com.midarix.attv.android.myminerva.utils.Store
import java.util.concurrent.CancellationException

class RecRepository {

    /**
     * Cancellation propagates; any other Throwable from block is logged and becomes the same
     * generic error Result with a null payload, so the cause does not reach the caller.
     */
    private inline fun <T> safeExecute(block: () -> Result<T>): Result<T> {
        // Because safeExecute is inline, block can call suspend functions of the enclosing suspend
        // method.
        return try {
            block()
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working, because catching it below would let
            // a cancelled caller go on with an error Result.
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Result.error("Error unknown", null)
        }
    }


    suspend fun recordSingle(
        channelId: String?,
        startTime: Long,
        duration: Int,
        programId: String?,
        title: String?
    ): Result<RecordsParams> {
        // channelId must be non-null and numeric. This line runs before safeExecute, so a null or
        // non-numeric id throws to the caller instead of becoming an error Result. For example,
        // "12" becomes TasksModel(12, duration, startTime).
        val tasks = mutableListOf(TasksModel(channelId!!.toInt(), duration, startTime))
        // A null programId or title is sent as an empty string.
        return recordSingleContent(
            RecordsParams(
                programId ?: "", title ?: "", tasks
            )
        )
    }

    suspend fun recordSingleContent(recordParams: RecordsParams?): Result<RecordsParams> =
        safeExecute {
            val service = ApiRunner.getServiceCoroutine().addRec(
                Store.getAccountJWT(),
                recordParams
            )
            // isSuccessful covers HTTP 2xx. A 2xx response with a null body falls through the
            // elvis to the error branch, so success always carries a non-null payload.
            if (service.isSuccessful) service.body()?.let { Result.success(it) }
                ?: Result.error("${service.errorBody()}", null)
            else Result.error("${service.errorBody()}", null)
        }


    suspend fun recordSeries(recordsParamsSeries: RecordsParamsSeries?): Result<RecordsParamsSeries> =
        safeExecute {
            val service = ApiRunner.getServiceCoroutine().addRecSeries(
                Store.getAccountJWT(),
                recordsParamsSeries
            )
            if (service.isSuccessful) service.body()?.let { Result.success(it) }
                ?: Result.error("${service.errorBody()}", null)
            else Result.error("${service.errorBody()}", null)
        }


    suspend fun recordQuota(): Result<QuotaModel> =
        safeExecute {
            val service = ApiRunner.getServiceCoroutine().getRecordingQuota(
                Store.getAccountJWT()
            )
            if (service.isSuccessful) service.body()?.let { Result.success(it) }
                ?: Result.error("${service.errorBody()}", null)
            else Result.error("${service.errorBody()}", null)

        }

    /**
     * Any of the three ids may be null, and each is passed to the service as given.
     */
    suspend fun getRecById(vodId: String?, programId: String?, seriesId: String?): Result<RecordByIdModel> =
        safeExecute {
            val service = ApiRunner.getServiceCoroutine().getRecById(
                Store.getAccountJWT(), vodId, programId, seriesId
            )
            if (service.isSuccessful) service.body()?.let { Result.success(it) }
                ?: Result.error("${service.errorBody()}", null)
            else Result.error("${service.errorBody()}", null)
        }

    suspend fun deleteScheduleRec(scheduleId: String?) :  Result<String?> =
        safeExecute {
            // The third argument is always true for this call.
            val service = ApiRunner.getServiceCoroutine().deleteScheduleRec(Store.getAccountJWT(), scheduleId, true)
            if (service.isSuccessful) service.body()?.let { Result.success(it) }
                ?: Result.error("${service.errorBody()}", null)
            else Result.error("${service.errorBody()}", null)
        }

    suspend fun deleteSingleRec(recId: String?) : Result<String?> =
        safeExecute {
            val service = ApiRunner.getServiceCoroutine().deleteSingleRec(Store.getAccountJWT(), recId)
            if (service.isSuccessful) service.body()?.let { Result.success(it) }
                ?: Result.error("${service.errorBody()}", null)
            else Result.error("${service.errorBody()}", null)
        }

    suspend fun getRecInfoSeries(seasonId: String?)
            : Result<RecordsInfoModel> = safeExecute {
        // This uses the same success and error mapping as the other requests.
        val result = ApiRunner.getServiceCoroutine().getRecInfoSeries(Store.getAccountJWT(), seasonId)
        if (result.isSuccessful) result.body()?.let { Result.success(it) }
            ?: Result.error("${result.errorBody()}", null)
        else Result.error("${result.errorBody()}", null)
    }

}
