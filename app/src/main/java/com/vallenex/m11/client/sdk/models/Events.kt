/*
 * Request events for collections and services, each turned by toMap into a plain map with the
 * shared keys key, type, requestId and timestamp; end events add success.
 */
package com.vallenex.m11.client.sdk.models

/** Payload of "collection_request". */
data class EventCollectionStart(val name: String, val id: String, val timestamp: Long) {
    fun toMap(): Map<String, Any?> = mapOf("key" to name, "type" to "collection", "requestId" to id, "timestamp" to timestamp)
}

/** Payload of "collection_request_end". */
data class EventCollectionEnd(val name: String, val id: String, val timestamp: Long, val success: Boolean) {
    fun toMap(): Map<String, Any?> =
        mapOf("key" to name, "type" to "collection", "requestId" to id, "timestamp" to timestamp, "success" to success)
}

/** Payload of "service_request". */
data class EventServiceStart(val serviceName: String, val method: String, val id: String?, val startedAt: Long) {
    /**
     * Key joins service and method, e.g. service "users" and method "get" give "users.get";
     * requestId may be null.
     */
    fun toMap(): Map<String, Any?> =
        mapOf("key" to "$serviceName.$method", "type" to "service", "requestId" to id, "timestamp" to startedAt)
}

/** Payload of "service_request_end". */
data class EventServiceEnd(
    val serviceName: String,
    val method: String,
    val id: String?,
    val status: Int?,
    val success: Boolean,
    val endedAt: Long
) {
    /**
     * The HTTP status sits nested under response, and is null when none is known.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "key" to "$serviceName.$method",
        "type" to "service",
        "requestId" to id,
        "timestamp" to endedAt,
        "success" to success,
        "response" to mapOf("status" to status)
    )
}
