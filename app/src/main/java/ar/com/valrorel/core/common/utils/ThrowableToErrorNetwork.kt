package ar.com.valrorel.core.common.utils

import io.ktor.client.plugins.ResponseException

/** The ErrorNetwork of a failed call: its message, and the reply's status when the server answered. */
fun Throwable.buildErrorNetwork(): ErrorNetwork =
    ErrorNetwork.create(
        message = message,
        throwable = this,
        statusCode = (this as? ResponseException)?.response?.status?.value?.toString().orEmpty()
    )
