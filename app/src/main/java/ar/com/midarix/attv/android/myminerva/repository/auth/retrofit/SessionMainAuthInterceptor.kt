package ar.com.midarix.attv.android.myminerva.repository.auth.retrofit

import ar.com.midarix.attv.android.myminerva.utils.Store
import okhttp3.Interceptor
import okhttp3.Response

/** The main session's authorization: a request that names none goes with the identity provider's token. */
class SessionMainAuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = Store.getStoredIdpIdToken()
        if (request.header("Authorization") != null || token.isEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", token).build())
    }
}
