package com.vallenex.m11.client.sdk

/** One call of a service operation, with the projections ([bindings]) that build its request. */
data class M11OperationCall(
    val service: String,
    val operation: String,
    val args: Any?,
    val bindings: List<Any?>,
    val options: Map<String, Any?>,
    val isRetry: Boolean = false,
    val backoff: Backoff? = null
)
