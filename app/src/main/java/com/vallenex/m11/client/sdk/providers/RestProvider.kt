/*
 * Turns an operation definition (a map with a path template, an HTTP method and a parameter list)
 * plus call arguments into a Ktor request, sends it through a KtorRestConnector, and returns the
 * reply as a plain map or throws a ResponseError. execute splits the arguments with
 * operation.normalizeRequest, runs doExecute for each item at the same time and merges the results
 * with denormalizeResults. doExecute calls create, which sets the method and content type and then
 * lets setParameters fill in the URL, path, query, headers, body and timeout. The provider's
 * options.host is shared state: handleResponse may store a redirected host there, setParameters
 * prefers it over the service base URL, and handleOnError clears it.
 */
package com.vallenex.m11.client.sdk.providers

import com.vallenex.m11.client.sdk.DateUtils
import com.vallenex.m11.client.sdk.Errors
import com.vallenex.m11.client.sdk.M11Operation
import com.vallenex.m11.client.sdk.M11Service
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.ResponseError
import com.vallenex.m11.client.sdk.Serializer
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.connector.ktor.KtorRestConnector
import com.vallenex.m11.client.sdk.models.EventServiceEnd
import com.vallenex.m11.client.sdk.models.EventServiceStart
import com.vallenex.m11.client.sdk.validate.RequestValidationError

import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.authority
import io.ktor.http.takeFrom
import io.ktor.util.toMap

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class RestProvider(
    service: M11Service,
    config: Map<String, Any?>
) : BaseProvider(service, config) {

    /**
     * Redirects are followed here, so handleResponse sees the final URL and can detect a change of
     * host by comparing authorities.
     */
    private val restConnector = KtorRestConnector(followRedirects = true)

    companion object {
        // Each entry in the "parameters" list is a map with at least "in" (path, query, body,
        // header or headers) and "name".
        const val KEY_API = "path"
        const val KEY_METHOD = "method"
        private const val KEY_PARAMS = "parameters"
    }

    /**
     * Create Ktor HttpRequestBuilder
     */
    suspend fun create(
        service: Map<String, Any?>,
        operation: Map<String, Any?>,
        args: Map<String, Any?>? = null,
        options: Map<String, Any?>
    ): HttpRequestBuilder {
        // The method comes from the operation's "method" entry, uppercased ("post" becomes POST).
        // A missing entry falls back to GET.
        val builder = HttpRequestBuilder().apply {
            val methodName = operation[KEY_METHOD] as String?
            method = methodName?.let { 
                HttpMethod.parse(it.uppercase()) 
            } ?: HttpMethod.Get
            
            // Only POST and PUT get a JSON content type, because they are the only methods that
            // setParameters gives a body.
            when (method) {
                HttpMethod.Post, HttpMethod.Put  -> {
                    headers.append(HttpHeaders.ContentType, "application/json; charset=UTF-8")
                }
                else -> {
                }
            }

        }

        // Set parameters
        setParameters(builder, service, operation, args, options)
        
        // The builder is returned unsent; doExecute hands it to the connector.
        return builder
    }

    /**
     * Spec helper to deal with path/query/body params
     */
    private suspend fun setParameters(
        builder: HttpRequestBuilder,
        service: Map<String, Any?>,
        operation: Map<String, Any?>,
        args: Map<String, Any?>? = null,
        options: Map<String, Any?>
    ) {
        // resolveUrl records problems in violations instead of throwing. Any entry aborts the
        // build before the URL is touched.
        val violations = mutableMapOf<String, Any?>()
        val baseUrl = resolveUrl(service, violations)
        if (violations.isNotEmpty()) {
            throw RequestValidationError.create(violations)
        }

        // Add path
        val path = getPathWithParameters(operation, args)
        // Walks operation["options"]["ignoreHostOverride"]. A missing level yields null and so
        // false. When it is true, any remembered redirect host is ignored.
        val isFullPath = Utils.asArray(listOf("options", "ignoreHostOverride"))
            .fold(operation as Any?) { value, key -> value?.let { Utils.getByKey(it, key) } } as Boolean? ?: false
        // this.options is the provider's own options, not the options map parameter, which shadows
        // the name.
        val host = if (isFullPath) null else this.options.host.value
        builder.url {
            // takeFrom replaces the whole URL with the remembered host or the base URL, and the
            // path segments are appended after it.
            takeFrom(host ?: baseUrl)
            appendPathSegments(path)
        }

        // Add query params
        constructQuery(operation, args).forEach { (k, v) ->
            builder.url.parameters.set(k, v)
        }

        // Add headers
        val requestOptions = buildRequestOptions(operation, options)
        // Headers from request options are added after parameter headers, so they win when names
        // clash.
        val headers = constructHeaders(operation, args, options, requestOptions)
        builder.headers {
            headers.forEach { (name, value) -> append(name, value) }
        }

        // Add body for POST and PUT
        when (builder.method) {
            HttpMethod.Post, HttpMethod.Put -> {
                val bodyData = getBodyWithParameters(operation, args)
                builder.setBody(bodyData)
            }
            else -> {
                // No body for GET, DELETE, etc.
            }
        }

        // Set timeout
        val timeout = getTimeout(operation, requestOptions)
        // The timeout is taken from the operation and the request options and applied to this
        // request only.
        builder.oneTimeout(timeout)
    }

    /**
     * Build path with path parameters
     */
    private suspend fun getPathWithParameters(operation: Map<String, Any?>, request: Map<String, Any?>?): String {
        // The cast fails unless "path" is a String. Each ":name" placeholder is replaced by its
        // argument: "/users/:id" with id 7 becomes "users/7". Placeholders with no allowed value
        // stay in the path as written.
        var finalPath = operation[KEY_API] as String

        // Check if the operation has parameters defined
        (operation[KEY_PARAMS] as? List<Map<String, Any?>>)?.let { operationParams ->
            operationParams.filter { it["in"] == "path" }.forEach { param ->
                val name = param["name"]
                val resolved = resolveParam(param, request)

                if (resolved != null && isAllowedParameterValue(param, resolved)) {
                    finalPath = finalPath.replace(":$name", resolved.toString())
                }
            }
        }

        // The leading slash is removed before the path is appended to the base URL.
        if (finalPath.startsWith("/")) {
            finalPath = finalPath.substring(1)
        }

        return finalPath
    }

    /**
     * Build request body
     */
    private suspend fun getBodyWithParameters(operation: Map<String, Any?>, request: Map<String, Any?>?): String {
        // Only body parameters whose value is resolved and allowed are included. With none, the
        // body is an empty serialized map.
        val body = hashMapOf<String, Any?>()

        // Check if the operation has parameters defined
        val operationParams = operation[KEY_PARAMS] as? List<Map<String, Any?>> ?: return Serializer.serialize(body)

        operationParams.filter { it["in"] == "body" }.forEach { param ->
            val name = param["name"] as String
            val resolved = resolveParam(param, request)

            if (resolved != null && isAllowedParameterValue(param, resolved)) {
                body[name] = resolved
            }
        }

        return Serializer.serialize(body)
    }

    /**
     * Resolve param value from request
     */
    private suspend fun resolveParam(parameter: Map<String, Any?>, request: Map<String, Any?>? = null): Any? {
        // The argument key comes from Utils.getArgumentName, so it may differ from the "name" used
        // on the wire.
        val name = Utils.getArgumentName(parameter)
        return request?.get(name)
    }

    /**
     * Check if parameter value is allowed
     */
    private fun isAllowedParameterValue(parameter: Map<String, Any?>, value: Any?): Boolean {
        // Callers already reject null, so in practice this check only filters the empty string,
        // which passes when "allowEmpty" is true.
        return (value != "" && value != null) || parameter["allowEmpty"] == true
    }

    /**
     * Construct request headers
     */
    private suspend fun constructHeaders(
        operation: Map<String, Any?>,
        request: Map<String, Any?>?,
        options: Map<String, Any?>,
        requestOptions: RequestOptions?
    ): Map<String, String> {
        val headers = mutableMapOf<String, String>()

        // If the operation has header parameters, add them to the headers
        val operationParams = operation[KEY_PARAMS] as? List<Map<String, Any?>>
        // Both "header" and "headers" are accepted as the header location.
        operationParams?.forEach { param ->
            if (param["in"] == "header" || param["in"] == "headers") {
                val value = resolveParam(param, request)
                if (value != null && isAllowedParameterValue(param, value)) {
                    val name = param["name"] as String
                    headers[name] = value.toString()
                }
            }
        }
        
        // If the request options have headers, add them to the headers
        requestOptions?.headers?.let { requestHeaders ->
            headers.putAll(requestHeaders)
        }
        
        return headers
    }

    /**
     * Construct query parameters
     */
    private suspend fun constructQuery(operation: Map<String, Any?>, request: Map<String, Any?>?): List<Pair<String, String>> {
        val query = mutableListOf<Pair<String, String>>()

        // Check if the operation has parameters defined
        val operationParams = operation[KEY_PARAMS] as? List<Map<String, Any?>> ?: return query

        operationParams.filter { it["in"] == "query" }.forEach { param ->
            val value = resolveParam(param, request)

            if (value != null && isAllowedParameterValue(param, value)) {
                // With "serialize" true the value goes through Serializer.serialize (for
                // structured values); otherwise it is converted with Serializer.asString.
                val serializedValue = if (param["serialize"] == true) {
                    Serializer.serialize(value)
                } else {
                    Serializer.asString(value)
                }

                val name = param["name"] as String
                query.add(name to serializedValue)
            }
        }
        return query
    }

    override suspend fun execute(
        operation: M11Operation,
        args: Map<String, Any?>,
        options: Map<String, Any?>
    ): Any? {
        // coroutineScope makes a failure in any doExecute cancel its siblings and propagate.
        // awaitAll keeps results in the same order as normalizedArgs.
        return coroutineScope {
            val normalizedArgs = operation.normalizeRequest(args)

            val results = normalizedArgs.map { argItem ->
                async {
                    doExecute(operation, argItem, options)
                }
            }.awaitAll()

            operation.denormalizeResults(args, results)
        }
    }

    suspend fun doExecute(
        operation: M11Operation,
        args: Map<String, Any?>,
        options: Map<String, Any?>
    ): Any {
        // The request is built before the start event and outside the try, so a validation error
        // from create is thrown without events and without handleOnError.
        val request = create(service.definition, operation.definition, args, options)
        val isLogged = operation.withEvents
        val requestId = Utils.getColReqIdDebug(options)
        // resStatus stays null when no response arrives, and the failure event then reports a null
        // status.
        var resStatus: Int? = null

        if (isLogged) {
            val evt = EventServiceStart(
                serviceName = service.name,
                method = operation.name,
                id = requestId,
                startedAt = DateUtils.nowMillis
            )
            emit("service_request", evt.toMap())
        }

        // The inner try turns a ResponseException into a ResponseError. The outer catch also sees
        // that error, emits the failure event and passes it to handleOnError.
        return try {
            try {
                val ktorResponse = restConnector.request(request)
                val response = handleResponse(operation, ktorResponse, request)
                resStatus = ktorResponse.status.value

                if (isLogged) {
                    val evt = EventServiceEnd(
                        serviceName = service.name,
                        method = operation.name,
                        id = requestId,
                        status = resStatus,
                        success = true,
                        endedAt = DateUtils.nowMillis
                    )
                    emit("service_request_end", evt.toMap())
                }

                response
            } catch (err: ResponseException) {
                resStatus = err.response.status.value

                // The response body is embedded in the exception message after ". Text: \""
                val errorBody = err.message?.let { message ->
                    val bodyText = message.substringAfter(". Text: \"").substringBeforeLast('"')
                    try {
                        Serializer.deserialize(bodyText)
                    } catch (e: Throwable) {
                        bodyText
                    }
                }

                val errorResponse = mapOf(
                    "body" to errorBody,
                    "headers" to err.response.headers.toMap(),
                    "status" to resStatus,
                    "statusText" to err.response.status.description,
                    "url" to err.response.request.url.toString()
                )

                // isMessageFromResponse is true only for ClientRequestException, which Ktor uses
                // for 4xx statuses.
                throw ResponseError(
                    message = null,
                    response = errorResponse,
                    originalError = err,
                    isMessageFromResponse = err is ClientRequestException
                )
            }
        } catch (err: Throwable) {
            // Cancellation is rethrown untouched, with no end event and no host reset, so
            // structured cancellation keeps working.
            if (Errors.isCancel(err)) throw err

            if (isLogged) {
                val evt = EventServiceEnd(
                    serviceName = service.name,
                    method = operation.name,
                    id = requestId,
                    status = resStatus,
                    success = false,
                    endedAt = DateUtils.nowMillis
                )
                emit("service_request_end", evt.toMap())
            }

            // handleOnError always throws, which gives this branch the type Nothing. The timeout
            // is recomputed here to report it in the error.
            handleOnError(
                err,
                request.url.toString(),
                getTimeout(operation.definition, buildRequestOptions(operation.definition, options))
            )
        }
    }

    /**
     * Handle response from Ktor HttpClient
     */
    private suspend fun handleResponse(
        operation: M11Operation,
        response: HttpResponse,
        request: HttpRequestBuilder
    ): Any {
        val status = response.status
        // Header names are lowercased. A header with one value becomes a string, and one with
        // several values stays a list.
        val headers = response.headers.toMap()
            .map { (k, v) -> k.lowercase() to (if (v.size == 1) v[0] else v) }
            .associate { it }

        val responseText = response.bodyAsText()
        var responseData: Any?

        try {
            // The body is JSON-parsed when possible; otherwise the raw text is kept. Cancellation
            // is still rethrown.
            responseData = Serializer.deserialize(responseText)
        } catch (err: Throwable) {
            if (Errors.isCancel(err)) throw err
            responseData = responseText
        }

        // Remember the redirected host if enabled
        val availableRedirect = response.call.request.url.authority != request.url.build().authority
        // With rememberRedirects on, later requests in setParameters go to the redirect's scheme
        // and authority.
        if (options.rememberRedirects && availableRedirect) {
            val redirectHost = "${response.request.url.protocol.name}://${response.request.url.authority}"
            options.host.value = redirectHost
        }

        val serviceResponse = mapOf(
            "body" to responseData,
            "headers" to headers,
            "status" to status.value,
            "statusText" to status.description,
            "redirected" to availableRedirect,
            "url" to response.request.url.toString()
        )

        return serviceResponse
    }

    /**
     * Handle error and transform it to ResponseError
     */
    private fun handleOnError(err: Throwable, url: String, requestTimeout: Long): Nothing {
        // Errors that are not client errors clear the remembered host, so the next request goes
        // back to the base URL. Client errors keep it.
        if (!Errors.isClientError(err)) {
            options.host.value = null
        }
        throw ResponseError.wrap(err, url, requestTimeout)
    }

    /**
     * The connector is closed before the base class runs its own cleanup.
     */
    override suspend fun close() {
        restConnector.close()
        super.close()
    }
}
