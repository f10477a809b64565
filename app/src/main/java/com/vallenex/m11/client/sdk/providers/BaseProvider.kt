package com.vallenex.m11.client.sdk.providers

import com.vallenex.m11.client.sdk.M11Operation
import com.vallenex.m11.client.sdk.M11Service
import com.vallenex.m11.client.sdk.RequestContext
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.validate.ValidationError

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Runs a service's operations. The service definition gives its address ("url": absolute, or a
 * path under the integrator's base URL, which is used as is when there is no "url"), "timeout"
 * (ms) and "rememberRedirects".
 */
abstract class BaseProvider(
    val service: M11Service,
    val config: Map<String, Any?>
) {
    class Options(val host: MutableStateFlow<String?>, val rememberRedirects: Boolean)

    val options = Options(MutableStateFlow(null), config["rememberRedirects"] == true)

    open val supportCallInternal: Boolean = false

    open suspend fun callInternal(request: Map<String, Any?>, name: String, options: Map<String, Any?>): Any? =
        throw NotImplementedError("Internal operation $name")

    abstract suspend fun execute(operation: M11Operation, args: Map<String, Any?>, options: Map<String, Any?>): Any?

    open suspend fun initialize(options: Map<String, Any?>?) {}

    open suspend fun close() {}

    fun emit(event: String, payload: Any?) = service.emit(event, payload)

    /** The service's base URL; a missing one is put into [violations]. */
    protected fun resolveUrl(service: Map<String, Any?>, violations: MutableMap<String, Any?>): String {
        val base = this.service.m11Context.baseUrl?.trimEnd('/')
        val url = (service["url"] ?: service["baseUrl"]) as? String
        if (url.isNullOrBlank()) {
            if (base.isNullOrBlank()) violations["url"] = ValidationError.forType(url, "url", "url")
            return base.orEmpty()
        }
        if (url.startsWith("http://") || url.startsWith("https://")) return url
        return base.orEmpty() + "/" + url.trimStart('/')
    }

    /**
     * The client's request options, then the request options handler's for this call, then the
     * call's own ("requestOptions" in its options): headers add up, the last timeout wins.
     */
    protected fun buildRequestOptions(operation: Map<String, Any?>, options: Map<String, Any?>): RequestOptions? {
        val context = service.m11Context
        val requestContext = RequestContext(
            collection = Utils.getByKey(options, listOf("debug", "collection")) as? String,
            service = service.name,
            operation = operation["name"] as? String
        )
        return (context.sdkOptions.requestOptions ?: RequestOptions())
            .merge(context.requestOptionsHandler(requestContext))
            .merge(options["requestOptions"] as? RequestOptions)
    }

    protected fun getTimeout(operation: Map<String, Any?>, requestOptions: RequestOptions?): Long =
        requestOptions?.timeout
            ?: Utils.toLong(operation["timeout"])
            ?: Utils.toLong(config["timeout"])
            ?: DEFAULT_TIMEOUT

    protected fun HttpRequestBuilder.oneTimeout(timeout: Long) {
        timeout {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }

    companion object {
        const val DEFAULT_TIMEOUT = 30_000L
    }
}
