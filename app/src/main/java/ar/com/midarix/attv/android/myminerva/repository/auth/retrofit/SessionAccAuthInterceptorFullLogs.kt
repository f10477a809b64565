package ar.com.midarix.attv.android.myminerva.repository.auth.retrofit

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** The account session's authorization, with each call and its answer's status logged. */
class SessionAccAuthInterceptorFullLogs : SessionAccAuthInterceptor() {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = super.intercept(chain)
        Log.d("SessionAccAuth", "${response.request.method} ${response.request.url} -> ${response.code}")
        return response
    }
}
