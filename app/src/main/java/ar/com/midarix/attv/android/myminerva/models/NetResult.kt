package ar.com.midarix.attv.android.myminerva.models

import retrofit2.Response

/**
 * Outcome of a server call: the data, an error answer from the server (its HTTP response), or an
 * exception thrown before an answer arrived.
 */
sealed class NetResult<out T> {
    data class Success<out T>(val data: T) : NetResult<T>()

    data class Error(val error: Response<*>) : NetResult<Nothing>() {
        // HTTP status code of the error answer.
        val code: Int get() = error.code()
    }

    /** No answer arrived, so there is no HTTP status: code is the caller's own (0 unless given). */
    data class ErrorException(val exception: Throwable, val code: Int = 0) : NetResult<Nothing>() {
        val error: Throwable get() = exception
    }
}
