package com.vallenex.m11.client.sdk

import com.vallenex.m11.client.sdk.validate.DefinitionError
import com.vallenex.m11.client.sdk.validate.ValidationError

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException

import java.util.concurrent.CancellationException

/**
 * isClientError is derived from the cause and is false without one; requestUrl is the response
 * "url" when it is a String, otherwise empty.
 */
open class ResponseError(
    message: String? = null,
    val response: Map<String, Any?>? = null,
    cause: Throwable? = null,
    val isClientError: Boolean = cause?.let { Errors.isClientError(it) } ?: false,
    val requestUrl: String = response?.get("url") as? String ?: ""
) : Error(getResponseErrorMessage(message, response), cause) {
    /** A reply the server refused; with [isMessageFromResponse] the message is taken from the reply. */
    constructor(
        message: String?,
        response: Map<String, Any?>?,
        originalError: Throwable?,
        isMessageFromResponse: Boolean
    ) : this(if (isMessageFromResponse) null else message ?: originalError?.message, response, originalError)

    companion object {
        /** The given message, else the reply's body "message", else its status and status text. */
        private fun getResponseErrorMessage(message: String?, response: Map<String, Any?>?): String? =
            message ?: response?.let {
                (it["body"] as? Map<*, *>)?.get("message") as? String ?: "${it["status"]} ${it["statusText"] ?: ""}".trim()
            }

        /**
         * Builds a response-shaped map so failures without an HTTP reply still expose "url",
         * status and timeout like a real response.
         */
        private fun getResponseErrorData(error: Throwable, url: String, requestTimeout: Long): Map<String, Any?> {
            val errorData: MutableMap<String, Any?> = mutableMapOf()

            // HTTP status. No real status is known here, so -1 is used.
            errorData["body"] = emptyMap<String, Any?>()
            errorData["headers"] = emptyMap<String, Any?>()
            errorData["status"] = -1

            // HTTP status text. Original error message, or the error itself when it has none.
            errorData["statusText"] = error.message ?: error.toString()

            // HTTP redirected.
            errorData["redirected"] = false

            // Final request URL.
            errorData["url"] = url

            // Timeout
            errorData["request_timeout"] = requestTimeout

            return errorData
        }

        /**
         * Errors of the listed types pass through unchanged, so cancellation and validation
         * failures are not rewrapped. Timeouts become TimeoutError, and anything else a
         * ResponseError.
         */
        fun wrap(error: Throwable, url: String = "", requestTimeout: Long = -1L): Throwable {
           return when (error) {
                is ResponseError, is CancellationException, is IllegalStateException, is IllegalArgumentException, is DefinitionError,
                is ValidationError
                    -> error

                is ConnectTimeoutException, is HttpRequestTimeoutException, is SocketTimeoutException
                    -> TimeoutError(error.message, getResponseErrorData(error, url, requestTimeout), error)

                else                              -> ResponseError(error.message, getResponseErrorData(error, url, requestTimeout), error)
            }
        }

    }
}
