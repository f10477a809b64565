package ar.com.midarix.attv.android.myminerva.utils.retrofit

import ar.com.midarix.attv.android.myminerva.utils.Store
import okhttp3.Interceptor
import okhttp3.Response

/** The PRM service's authorization: a request that names none goes with the account JWT. */
class PRMAuthorizationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Authorization") != null || Store.getAccountJWT().isEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", Store.getAccountJWT()).build())
    }
}
