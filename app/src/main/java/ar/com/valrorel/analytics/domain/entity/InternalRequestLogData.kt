/*
 * Holds one internal request's log fields, every one nullable and null by default; url and path
 * are the only ones not overriding LogData members.
 */
package ar.com.valrorel.analytics.domain.entity

/**
 * Only statusCode, collection and namespace are handed to the LogData constructor; statusCode is a
 * var, so it can be reassigned later.
 */
data class InternalRequestLogData(
    override var statusCode: Int? = null,
    override val timestamp: Long? = null,
    override val duration: Long? = null,
    val url: String? = null,
    override val host: String? = null,
    val path: String? = null,
    override val collection: String? = null,
    override val namespace: String? = null,
    override val module: String? = null,
    override val payload: String? = null,
    override val params: Map<String, String>? = null,
    override val errorData: ErrorData? = null,
) : LogData(
    statusCode = statusCode,
    collection = collection,
    namespace = namespace,
)
