/*
 * Retrofit interface for the recording endpoints under the rec path. Every method is a suspend
 * function that takes the account JWT as the Authorization header and returns a Retrofit Response.
 * Callers must check the status and body themselves, because a failed response is still returned
 * as a Response object. The base URL and any token prefix are not added in this interface.
 */
package ar.com.midarix.attv.android.myminerva.repository.retrofit

import ar.com.midarix.attv.android.myminerva.models.recordings.AddRecordModel
import ar.com.midarix.attv.android.myminerva.models.recordings.QuotaModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordByIdModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordingModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsInfoModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsParams
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface RecordingAPI {

    /**
     * The query parameters default to empty strings, so callers can pass only the identifier they
     * have. Retrofit still sends an empty string as a present parameter, for example id=, and does
     * not leave it out.
     */
    @GET("rec/check")
    suspend fun getRecById(
        @Header("Authorization") accountJWT: String,
        @Query("id") id: String = "",
        @Query("programId") programId: String = "",
        @Query("seriesId") seriesId: String = ""
    ): Response<RecordByIdModel>

    /**
     * The type parameter defaults to single, so a call that passes only an id asks for one single
     * recording.
     */
    @GET("rec/info/recordings")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun getRecCheckSingle(
        @Header("Authorization") accountJWT: String,
        @Query("id") id: String = "",
        @Query("type") type: String = "single"
    ): Response<RecordingModel>

    /**
     * The whole RecordsParams object is sent as the request body, converted by the converter
     * configured on the Retrofit instance.
     */
    @POST("rec/add")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun addRecording(
        @Header("Authorization") accountJWT: String,
        @Body recordParams: RecordsParams
    ): Response<AddRecordModel>

    @GET("rec/info/quota")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun getRecordingQuota(
        @Header("Authorization") accountJWT: String,
    ): Response<QuotaModel?>

    @GET("rec/info")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun getRecordingsInfo(
        @Header("Authorization") accountJWT: String
    ): Response<RecordsInfoModel?>

    @GET("rec/info/scheduled")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun getScheduledRecordingsInfo(
        @Header("Authorization") accountJWT: String
    ): Response<RecordsInfoModel?>

    @DELETE("rec/del")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun deleteSingleRec(
        @Header("Authorization") accountJWT: String,
        @Query("id") recordId: String
    ): Response<String>

    /**
     * Unlike the other delete calls, prev has no default, so callers must pass it. It is sent in
     * the query as true or false.
     */
    @DELETE("rec/del/schedule")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun deleteScheduleRec(
        @Header("Authorization") accountJWT: String,
        @Query("id") recordId: String,
        @Query("prev") prev: Boolean
    ): Response<String>

    /**
     * This call takes a season id and returns a list of strings, while the single and schedule
     * deletes each return one string.
     */
    @DELETE("rec/del/series")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun deleteSeasonRec(
        @Header("Authorization") accountJWT: String,
        @Query("id") seasonId: String
    ): Response<List<String>>

}
