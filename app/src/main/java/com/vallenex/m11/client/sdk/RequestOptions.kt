package com.vallenex.m11.client.sdk

/**
 * Per-request HTTP options: extra headers and a timeout in milliseconds.
 */
data class RequestOptions(
    val headers: Map<String, String>? = null,
    val timeout: Long? = null
) {
    /** [other]'s headers are added over these; its timeout wins when set. */
    fun merge(other: RequestOptions?): RequestOptions = if (other == null) this else RequestOptions(
        headers = (headers.orEmpty() + other.headers.orEmpty()).takeIf { it.isNotEmpty() },
        timeout = other.timeout ?: timeout
    )
}

/** What a request options handler is told about the request being made. */
data class RequestContext(
    val collection: String?,
    val service: String?,
    val operation: String?
)

/** The handler used when none is given: no extra options. */
class DefaultOptionsHandler : (RequestContext) -> RequestOptions {
    override fun invoke(context: RequestContext): RequestOptions = RequestOptions()
}

enum class AuthState { LOGIN, READY }

/**
 * Options for [M11Client.initialize]. [initOptions] names the integrator (the services' base
 * address), [configOptions] where the SDK config is downloaded from (or the config itself),
 * [sessionProvider] a state saved from [M11Client.getState] to resume.
 */
data class SDKOptions(
    val deviceInfo: Map<String, Any?>? = null,
    val sessionProvider: Map<String, Any?>? = null,
    val initOptions: SDKConfigOptions? = null,
    val configOptions: SDKConfigOptions? = null,
    val requestOptions: RequestOptions? = null,
    val requestOptionsHandler: ((RequestContext) -> RequestOptions?)? = null,
    val emitUnauthorized: Boolean? = null
)
