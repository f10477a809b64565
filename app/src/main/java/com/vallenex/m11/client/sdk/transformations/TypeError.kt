package com.vallenex.m11.client.sdk.transformations

/**
 * Thrown when a transformation definition is invalid or cannot be applied.
 */
class TypeError(override val message: String?, cause: Throwable? = null) : IllegalArgumentException(message, cause)
