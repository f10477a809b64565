package ar.com.midarix.attv.android.myminerva.utils

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import java.net.SocketTimeoutException

/**
 * Turns a timed-out call into a response with the app's timeout code (701) so that callers handle
 * it like any other failed response.
 */
class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        try {
            chain.proceed(chain.request())
        } catch (e: SocketTimeoutException) {
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(RESPONSE_CODE_TIMEOUT)
                .message("Timeout")
                .body("".toResponseBody(null))
                .build()
        }

    private companion object {
        const val RESPONSE_CODE_TIMEOUT = 701
    }
}
