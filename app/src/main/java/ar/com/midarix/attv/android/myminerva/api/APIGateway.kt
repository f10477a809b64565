package ar.com.midarix.attv.android.myminerva.api

import ar.com.midarix.attv.android.myminerva.models.FilterContentsModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

/** The app's REST gateway (the environment's API path) and its content service's filters. */
object APIGateway {

    /** The content service: the titles matching filter value ids, a page at a time. */
    interface Content {
        @POST("content/filter")
        fun filter(
            @Header("Authorization") accountJWT: String,
            @Body filters: List<Int>,
            @Query("page") page: Int = 0,
            @Query("size") size: Int? = null,
            @Query("lang") lang: String? = null
        ): Call<FilterContentsModel>

        /** One result per set of filter ids in the body. */
        @POST("content/filters")
        fun filter(
            @Header("Authorization") accountJWT: String,
            @Body filterSets: RequestBody
        ): Call<List<FilterContentsModel>>
    }

    @get:JvmName("retrofitInstanceValue")
    val retrofitInstance: Retrofit by lazy {
        val environment = ConfigManager.getEnvironment()
        Retrofit.Builder()
            .baseUrl("${environment.baseUrl}${environment.apiPath}")
            .client(
                OkHttpClient.Builder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun getRetrofitInstance(): Retrofit = retrofitInstance
}
