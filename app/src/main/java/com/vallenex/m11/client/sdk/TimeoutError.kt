package com.vallenex.m11.client.sdk

/** A request that got no reply in time. */
class TimeoutError(
    message: String?,
    response: Map<String, Any?>?,
    cause: Throwable?
) : ResponseError(message, response, cause)
