/*
 * Carries an HTTP request's log fields as overrides of LogData, also handing statusCode and
 * payload to the LogData constructor; HttpInput groups the request's address, method and maps.
 */
package ar.com.valrorel.analytics.domain.entity

data class HttpRequestLogData(
    override var statusCode: Int? = null,
    override val timestamp: Long? = null,
    override val duration: Long? = null,
    override val payload: String? = null,
    override val module: String? = null,
    override val httpInput: HttpInput? = null,
    override val errorData: ErrorData? = null
) : LogData(statusCode = statusCode, payload = payload) {

    data class HttpInput(
        val url: String? = null,
        val host: String? = null,
        val path: String? = null,
        val method: String? = null,
        val params: Map<String, String>? = null,
        val query: Map<String, String>? = null,
        val body: Map<String, String>? = null,
        val headers: Map<String, String>? = null,
        val extraData: Map<String, String>? = null,
    )
}
