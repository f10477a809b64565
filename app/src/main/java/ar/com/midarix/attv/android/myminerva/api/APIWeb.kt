package ar.com.midarix.attv.android.myminerva.api

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The app's web API: one Retrofit over the environment's base URL, with Gson. */
object APIWeb {
    private var retrofit: Retrofit? = null

    fun getRetrofitInstance(): Retrofit = retrofit ?: Retrofit.Builder()
        .baseUrl(ConfigManager.getEnvironment().baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .also { retrofit = it }

    /** The body of an error answer read as T; null when there is none or it can't be read. */
    inline fun <reified T> parseError(response: NetResult.Error): T? = try {
        response.error.errorBody()?.let {
            getRetrofitInstance().responseBodyConverter<T>(T::class.java, arrayOfNulls<Annotation>(0)).convert(it)
        }
    } catch (e: Exception) {
        null
    }
}
