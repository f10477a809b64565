package ar.com.midarix.attv.android.myminerva

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.valrorel.presentation.facade.CastFacade
import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.valsaFen.data.remote.model.LogglyDTO
import androidx.activity.result.ActivityResultLauncher
import ar.com.midarix.attv.android.myminerva.utils.PlayerPayload
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.Event
import ar.com.midarix.attv.android.myminerva.models.EventsAnalyticsDeviceType
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PurchaseParams
import ar.com.midarix.attv.android.myminerva.models.recordings.QuotaModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordByIdModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsInfoModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsParams
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsParamsSeries
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContentAPI
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.koin.java.KoinJavaComponent
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's REST services under the environment's api path (the account JWT goes as the
 * Authorization header of each call).
 */
object ApiRunner {

    /** The content, recording and favourite operations, as suspend calls. */
    interface ServiceCoroutine {
        @POST("content/purchase")
        suspend fun purchase(
            @Header("Authorization") accountJWT: String,
            @Body params: PurchaseParams
        ): Response<List<ContentModel.Resource>>

        @POST("fav/add")
        suspend fun addFav(@Header("Authorization") accountJWT: String, @Body body: RequestBody): Response<String>

        @POST("fav/del")
        suspend fun delFav(@Header("Authorization") accountJWT: String, @Body body: RequestBody): Response<String>

        @POST("rec/add")
        suspend fun addRec(@Header("Authorization") accountJWT: String, @Body recordParams: RecordsParams?): Response<RecordsParams>

        @POST("rec/add/series")
        suspend fun addRecSeries(
            @Header("Authorization") accountJWT: String,
            @Body recordsParamsSeries: RecordsParamsSeries?
        ): Response<RecordsParamsSeries>

        @GET("rec/info/quota")
        suspend fun getRecordingQuota(@Header("Authorization") accountJWT: String): Response<QuotaModel>

        @GET("rec/check")
        suspend fun getRecById(
            @Header("Authorization") accountJWT: String,
            @Query("id") id: String?,
            @Query("programId") programId: String?,
            @Query("seriesId") seriesId: String?
        ): Response<RecordByIdModel>

        @DELETE("rec/del/schedule")
        suspend fun deleteScheduleRec(
            @Header("Authorization") accountJWT: String,
            @Query("id") scheduleId: String?,
            @Query("prev") prev: Boolean
        ): Response<String?>

        @DELETE("rec/del")
        suspend fun deleteSingleRec(@Header("Authorization") accountJWT: String, @Query("id") recordId: String?): Response<String?>

        @GET("rec/info/series")
        suspend fun getRecInfoSeries(@Header("Authorization") accountJWT: String, @Query("id") seasonId: String?): Response<RecordsInfoModel>
    }

    /** The analytics events service. */
    interface EventsService {
        @POST("events")
        suspend fun send(@Body events: EventsBatch): Response<Unit>
    }

    /** A batch of analytics events of one device type. */
    data class EventsBatch(
        @SerializedName("deviceType") val deviceType: EventsAnalyticsDeviceType,
        @SerializedName("events") val events: List<Event>
    )

    /** The content events: the position reached in a content (its bookmark, in seconds). */
    interface EventsContentService {
        @POST("contentWatching")
        fun setBookmark(@Header("Authorization") accountJWT: String, @Body body: RequestBody): Call<Boolean>
    }

    /** The server's clock. */
    interface HelloService {
        /** The server's current time, epoch ms. */
        @GET("hello/now")
        suspend fun now(): Response<Long>
    }

    /** The environment's api address and the Retrofit over it, built again when the environment's address changes. */
    private var built: Pair<String, Retrofit>? = null

    private val retrofit: Retrofit get() {
        val environment = ConfigManager.getEnvironment()
        val base = "${environment.baseUrl}${environment.apiPath}"
        built?.takeIf { it.first == base }?.let { return it.second }
        return Retrofit.Builder()
            .baseUrl(base)
            .client(
                OkHttpClient.Builder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { built = base to it }
    }

    private val coroutineService: ServiceCoroutine get() = retrofit.create(ServiceCoroutine::class.java)

    val helloService: HelloService get() = retrofit.create(HelloService::class.java)

    fun getServiceCoroutine(): ServiceCoroutine = coroutineService

    private val eventsContent: EventsContentService get() = retrofit.create(EventsContentService::class.java)

    fun getEventsContentService(): EventsContentService = eventsContent

    /** Deletes one recording of the account; the listener hears the outcome on the main thread. */
    fun deleteSingleRec(recordId: String, listener: OnRecordDeleteListener) {
        scope.launch {
            val deleted = try {
                coroutineService.deleteSingleRec(Store.getAccountJWT(), recordId).isSuccessful
            } catch (e: Exception) {
                false
            }
            if (deleted) listener.onSuccess() else listener.onFailure()
            listener.onFinished()
        }
    }

    private val eventsService: EventsService get() = retrofit.create(EventsService::class.java)

    /** Sends a batch of analytics events in the background; a batch that can't be sent is dropped. */
    fun sendAnAnalyticsEvents(events: List<Event>, isTablet: Boolean) {
        val batch = EventsBatch(
            if (isTablet) EventsAnalyticsDeviceType.TABLET else EventsAnalyticsDeviceType.PHONE,
            events.toList()
        )
        CoroutineScope(Dispatchers.IO).launch {
            try {
                eventsService.send(batch)
            } catch (e: Exception) {
                Log.w("ApiRunner", "analytics events not sent: $e")
            }
        }
    }


    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val contentAPI: ContentAPI get() =
        Retrofit.Builder()
            .baseUrl(ConfigManager.getEnvironment().baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ContentAPI::class.java)

    fun getContentService(): ContentAPI = contentAPI

    /** What the channel airs now, told to the listener on the main thread. */
    fun getNowChannelContent(channelId: String, listener: OnContentFetchedListener) {
        val contentRepository: ContentRepository = KoinJavaComponent.get(ContentRepository::class.java)
        scope.launch {
            when (val result = contentRepository.getNowChannelContent(channelId)) {
                is NetResult.Success -> listener.onSuccess(result.data)
                else -> listener.onFailure()
            }
        }
    }

    /**
     * Opens the player for the content: its resource (or, without one, its id) and type, its
     * title, where the profile left it (bookmarkPosition), live when it starts from the past of a channel or restarts it. The progress the caller
     * shows is closed first; with a listener the player is started for its result. While a cast
     * session is connected, the content goes to the receiver through the cast facade instead.
     */
    fun startContentPlayback(
        context: Context,
        contentModel: ContentModel,
        startFromThePast: Boolean = false,
        isCatchUp: Boolean = false,
        isRestart: Boolean = false,
        closeProgress: (() -> Unit)? = null,
        startPlayerListener: ActivityResultLauncher<Intent>? = null,
        castFacade: CastFacade? = null,
        cdpKey: String? = null,
    ) {
        if (castFacade?.isCastConnected() == true) {
            closeProgress?.invoke()
            castFacade.sendContentToCast(Gson().toJson(contentModel))
            return
        }
        val payload = PlayerPayload.Builder(context)
            .contentId(contentModel.resourceId.ifEmpty { contentModel.id })
            .contentType(contentModel.contentType)
            .title(contentModel.title)
            .programId(contentModel.programId)
            .bookmarkPosition(contentModel.bookmarkPosition)
            .uri(contentModel.uri)
            .serieId(contentModel.seriesId)
            .episodeTitle(contentModel.episodeTitle)
            .seasonNumber(contentModel.seasonNumber)
            .episodeNumber(contentModel.episodeNumber)
            .isLive((startFromThePast || isRestart) && !isCatchUp)
            .isRestart(isRestart)
            .isCatchUp(isCatchUp)
            .build()
        val intent = payload.intent ?: return
        closeProgress?.invoke()
        if (startPlayerListener != null) startPlayerListener.launch(intent)
        else context.startActivity(intent.apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }

    /** Sends an error log to the log service (Loggly), in the background. */
    fun sendLogglyModel(logglyModel: LogglyModel) {
        SendLogglyUseCase().sendLogglyModel(logglyModel)
    }

    /** Sends the player's error log to the log service (Loggly), in the background. */
    fun sendLogglyModel(logglyDTO: LogglyDTO) {
        SendLogglyUseCase().sendLogglyModel(logglyDTO)
    }

    /** The end of a purchase: the content's resources once bought, or the refusal's HTTP status. */
    interface OnPurchaseCompletedListener {
        fun onPurchaseSuccess(PurchaseResponse: List<ContentModel.Resource>)
        fun onPurchaseFailed(responsecode: Int)
    }

    /** Buys (rents) the content at its price through the REST purchase; the listener hears the end. */
    fun startPurchase(content: ContentModel, listener: OnPurchaseCompletedListener) {
        scope.launch {
            try {
                val response = coroutineService.purchase(Store.getAccountJWT(), PurchaseParams(content.id, content.type, content.price))
                val body = response.body()
                if (response.isSuccessful && body != null) listener.onPurchaseSuccess(body)
                else listener.onPurchaseFailed(response.code())
            } catch (e: Exception) {
                listener.onPurchaseFailed(0)
            }
        }
    }
}
