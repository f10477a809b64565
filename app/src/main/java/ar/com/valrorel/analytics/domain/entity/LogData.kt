package ar.com.valrorel.analytics.domain.entity

import ar.com.valrorel.core.common.utils.ErrorNetwork

import kotlinx.datetime.Clock

/**
 * One log entry of a call the core made (SDK collection, backend or internal request): what was
 * called, its codes, timing, inputs, reply and error. Every field is optional; each caller fills
 * the ones its flow knows. The analytics commands read the call (namespace, collection, params,
 * extraData), its status, the error and the time; subclasses carry the metric logs.
 */
open class LogData(
    // what was called
    open val namespace: String? = null,
    open val collection: String? = null,
    val service: String? = null,
    val method: String? = null,
    val methodName: String? = null,
    val method_id: String? = null,
    val operation: String? = null,
    val action: String? = null,
    open val host: String? = null,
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
    open val type: Any? = null,
    val datatype: String? = null,
    val flow: String? = null,
    val currentFlow: String? = null,
    val mainFlow: String? = null,
    val categoryOperation: String? = null,
    var httpData: HttpData? = null,
    open val httpInput: Any? = null,
    // codes
    val code: String? = null,
    val codeOperation: String? = null,
    open val module: Any? = null,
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
    open val errorCode: String? = null,
    val errorSubCode: String? = null,
    val subCode: String? = null,
    val internalErrorCode: String? = null,
    val systemErrorCode: String? = null,
    val errorLevel: String? = null,
    open var statusCode: Int? = null,
    val status: String? = null,
    val message: String? = null,
    // time (epoch ms)
    val date: Long = Clock.System.now().toEpochMilliseconds(),
    val dateMillis: Long? = null,
    val dateRequest: Long? = null,
    val logDate: Long? = null,
    open val timestamp: Long? = null,
    val initialTimestamp: Long? = null,
    val eventStartTimestamp: Long? = null,
    val requestReceivedDate: Long? = null,
    val startDate: Long? = null,
    val startTime: Long? = null,
    val time: Long? = null,
    open val duration: Long? = null,
    // inputs and reply
    open val params: Map<String, Any?>? = null,
    val parameters: Map<String, Any?>? = null,
    val requestParams: Map<String, Any?>? = null,
    val externalRequestData: Map<String, Any?>? = null,
    val uriParameters: Any? = null,
    val methodArguments: Any? = null,
    val clientRequestParams: Any? = null,
    open val payload: Any? = null,
    val options: Map<String, Any?>? = null,
    val optional: Map<String, Any?>? = null,
    val extraData: Map<String, String>? = null,
    val response: Any? = null,
    val responseHttp: Any? = null,
    val httpResponse: Any? = null,
    val finish: Any? = null,
    // error
    val error: Error? = null,
    open val errorData: Any? = null,
    val errorePlataforma: Error? = null,
    val sdkError: Error? = null,
    var errorNetwork: ErrorNetwork? = null,
    var flowError: ErrorNetwork? = null,
    val bodyError: ErrorNetwork? = null,
    var throwable: String? = null,
    val isParsingError: Boolean? = null,
    val expiredFatToken: Boolean? = null,
    val expirationFatToken: String? = null
) : Cloneable {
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
        val isParsingError: Boolean? = null
    )

    /** The HTTP request behind the log. */
    data class HttpData(
        val host: String? = null,
        val endpoint: String? = null,
        val uri: String? = null,
        val url: String? = null,
        val path: String? = null,
        val method: String? = null,
        val header: Map<String, String>? = null,
        val params: Map<String, Any?>? = null,
        val query: Map<String, String>? = null,
        val body: Map<String, String>? = null,
        val statusCode: Int? = null,
        val extraData: Map<String, String>? = null
    )

    /**
     * A copy (of the same class, every field kept) with the outcome of the call: its error, the
     * error's text, its status and the error the flow ended with.
     */
    fun copy(
        errorNetwork: ErrorNetwork? = this.errorNetwork,
        throwable: String? = this.throwable,
        statusCode: Int? = this.statusCode,
        flowError: ErrorNetwork? = this.flowError
    ): LogData = (clone() as LogData).also {
        it.errorNetwork = errorNetwork
        it.throwable = throwable
        it.statusCode = statusCode
        it.flowError = flowError
    }

    /** A copy carrying the HTTP request [host] + [path] by [method]. */
    fun setHttpData(host: String, path: String, method: String): LogData =
        (clone() as LogData).also {
            it.httpData = HttpData(host = host, path = path, uri = path, url = host + path, method = method)
        }

    /** The code of the called namespace, "00" when unknown. */
    fun safeCodNameSpace(): String = code ?: codeOperation ?: moduleCode ?: module?.toString() ?: "00"

    /** The code of the called collection, "00" when unknown. */
    fun safeCodCollection(): String = stage ?: subModule ?: subCategory ?: "00"

    fun safeSubCode(): String = subCode ?: errorSubCode ?: subStage ?: "00"

    fun safeErrorCode(): String = errorCode ?: statusCode?.toString() ?: "000"
}
