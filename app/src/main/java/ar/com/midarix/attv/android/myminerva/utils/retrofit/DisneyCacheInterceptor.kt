package ar.com.midarix.attv.android.myminerva.utils.retrofit

import okhttp3.Interceptor
import okhttp3.Response

/** The packs service's cache: a successful answer from the network is kept for a while. */
class DisneyCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) return response
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=$MAX_AGE_SECONDS")
            .build()
    }

    private companion object {
        const val MAX_AGE_SECONDS = 60
    }
}
