package ar.com.valrorel.analytics.domain.entity

import ar.com.valrorel.core.common.utils.ErrorNetwork

/**
 * One log entry of a call the core made (SDK collection, backend or internal request): what was
 * called, its codes, timing, inputs, reply and error. Every field is optional; each caller fills
 * the ones its flow knows.
 */
data class LogData(
    // what was called
    val namespace: String? = null,
    val collection: String? = null,
    val service: String? = null,
    val method: String? = null,
    val methodName: String? = null,
    val method_id: String? = null,
    val operation: String? = null,
    val action: String? = null,
    val host: String? = null,
    val endPoint: String? = null,
    val source: String? = null,
    val diap: String? = null,
    val group: String? = null,
    val channel: String? = null,
    val cspService: String? = null,
    val microServicesName: String? = null,
    val productCode: String? = null,
    val appName: String? = null,
    val userID: String? = null,
    val type: String? = null,
    val datatype: String? = null,
    val flow: String? = null,
    val currentFlow: String? = null,
    val mainFlow: String? = null,
    val categoryOperation: String? = null,
    val httpData: HttpData? = null,
    val httpInput: HttpData? = null,
    // codes
    val code: String? = null,
    val codeOperation: String? = null,
    val module: String? = null,
    val moduleCode: String? = null,
    val subModule: String? = null,
    val stage: String? = null,
    val subStage: String? = null,
    val step: String? = null,
    val category: String? = null,
    val subCategory: String? = null,
    val config: String? = null,
    val interaction: String? = null,
    val trace: String? = null,
    val xracr: String? = null,
    val level: String? = null,
    val eventCode: String? = null,
    val eventId: String? = null,
    val eventSeverity: String? = null,
    val requestLabelHomeApp: String? = null,
    val requestLabelST: String? = null,
    val responseCode: String? = null,
    val responseResult: String? = null,
    val resultDetail: String? = null,
    val resultStatus: String? = null,
    val errorCode: String? = null,
    val errorSubCode: String? = null,
    val subCode: String? = null,
    val internalErrorCode: String? = null,
    val systemErrorCode: String? = null,
    val errorLevel: String? = null,
    val statusCode: String? = null,
    val status: String? = null,
    val message: String? = null,
    // time (epoch ms)
    val date: Long? = null,
    val dateMillis: Long? = null,
    val dateRequest: Long? = null,
    val logDate: Long? = null,
    val timestamp: Long? = null,
    val initialTimestamp: Long? = null,
    val eventStartTimestamp: Long? = null,
    val requestReceivedDate: Long? = null,
    val startDate: Long? = null,
    val startTime: Long? = null,
    val time: Long? = null,
    val duration: Long? = null,
    // inputs and reply
    val params: Map<String, Any?>? = null,
    val parameters: Map<String, Any?>? = null,
    val requestParams: Map<String, Any?>? = null,
    val externalRequestData: Map<String, Any?>? = null,
    val uriParameters: Any? = null,
    val methodArguments: Any? = null,
    val clientRequestParams: Any? = null,
    val payload: Map<String, Any?>? = null,
    val options: Map<String, Any?>? = null,
    val optional: Map<String, Any?>? = null,
    val extraData: Map<String, Any?>? = null,
    val response: Any? = null,
    val responseHttp: Any? = null,
    val httpResponse: Any? = null,
    val finish: Any? = null,
    // error
    val error: Error? = null,
    val errorData: Error? = null,
    val errorePlataforma: Error? = null,
    val sdkError: Error? = null,
    val errorNetwork: ErrorNetwork? = null,
    val bodyError: ErrorNetwork? = null,
    val throwable: Throwable? = null,
    val isParsingError: Boolean? = null,
    val expiredFatToken: Boolean? = null,
    val expirationFatToken: String? = null
) {
    /** The error's classification and texts. */
    data class Error(
        val severity: String? = null,
        val level: String? = null,
        val impact: String? = null,
        val samplingLevel: String? = null,
        val resultSeverity: String? = null,
        val errorLevel: String? = null,
        val type: String? = null,
        val errorType: String? = null,
        val kind: String? = null,
        val category: String? = null,
        val errorCategory: String? = null,
        val classification: String? = null,
        val component: String? = null,
        val moduleCode: String? = null,
        val file: String? = null,
        val flow: String? = null,
        val origin: String? = null,
        val message: String? = null,
        val errorMessage: String? = null,
        val description: String? = null,
        val resultDescription: String? = null,
        val stackTrace: String? = null,
        val expirationFatToken: String? = null,
        val expiredFatToken: Boolean? = null,
        val isParingError: Boolean? = null
    )

    /** The HTTP request behind the log. */
    data class HttpData(
        val host: String? = null,
        val endpoint: String? = null,
        val uri: String? = null,
        val url: String? = null,
        val path: String? = null,
        val method: String? = null,
        val headers: Map<String, String>? = null,
        val params: Map<String, Any?>? = null,
        val query: Map<String, String>? = null,
        val body: String? = null,
        val statusCode: Int? = null,
        val extraData: Map<String, String>? = null
    )

    /** A copy carrying the HTTP request [host] + [path] by [method]. */
    fun setHttpData(host: String, path: String, method: String): LogData =
        copy(httpData = HttpData(host = host, path = path, uri = path, url = host + path, method = method))

    /** The code of the called namespace, "00" when unknown. */
    fun safeCodNameSpace(): String = code ?: codeOperation ?: moduleCode ?: module ?: "00"

    /** The code of the called collection, "00" when unknown. */
    fun safeCodCollection(): String = stage ?: subModule ?: subCategory ?: "00"

    fun safeSubCode(): String = subCode ?: errorSubCode ?: subStage ?: "00"

    fun safeErrorCode(): String = errorCode ?: statusCode ?: "000"
}
