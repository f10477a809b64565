package com.vallenex.m11.client.sdk

/** A request needs a (new) session: authentication is missing, expired or refused. */
class SessionError(
    message: String?,
    response: Map<String, Any?>?,
    cause: Throwable?
) : ResponseError(message, response, cause)
