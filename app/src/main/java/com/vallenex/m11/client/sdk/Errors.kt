package com.vallenex.m11.client.sdk

import io.ktor.client.plugins.ClientRequestException

import kotlin.coroutines.cancellation.CancellationException

object Errors {
    @get:JvmName("isCancelError")
    val Throwable.isCancel: Boolean get() = this is CancellationException
    @get:JvmName("isSessionError")
    val Throwable.isSession: Boolean get() = this is SessionError

    fun isCancel(error: Throwable): Boolean = error.isCancel
    fun isSession(error: Throwable): Boolean = error.isSession

    /** A 4xx reply: a ResponseError carrying a 4xx status, or Ktor's ClientRequestException. */
    fun isClientError(error: Throwable): Boolean = when (error) {
        is ResponseError -> (error.response?.get("status") as? Number)?.toInt() in 400..499 ||
                error.cause?.let { it !== error && isClientError(it) } == true
        is ClientRequestException -> true
        else -> false
    }

    /** The server reply an error carries, if any. */
    fun response(error: Throwable): Map<String, Any?>? = (error as? ResponseError)?.response
}
