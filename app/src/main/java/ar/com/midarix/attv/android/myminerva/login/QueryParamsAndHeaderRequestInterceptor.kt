package ar.com.midarix.attv.android.myminerva.login

import ar.com.midarix.attv.android.myminerva.utils.Store

import org.forgerock.android.auth.Request
import org.forgerock.android.auth.RequestInterceptor

/**
 * Adds to each request of the identity provider's sign-in the device's id as a query parameter
 * and the x-request-id header of this login.
 */
class QueryParamsAndHeaderRequestInterceptor : RequestInterceptor {
    override fun intercept(request: Request): Request {
        val url = request.url()
        val separator = if (url.contains('?')) "&" else "?"
        return request.newBuilder()
            .url("$url${separator}deviceId=${Store.deviceId}")
            .header("x-request-id", Store.getString("x-request-id"))
            .build()
    }
}
