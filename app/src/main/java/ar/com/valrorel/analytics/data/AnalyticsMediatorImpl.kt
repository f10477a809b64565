/*
 * Turns one captured internal request and response into an InternalRequestLogData record and hands
 * it to the log command, returning the command's Boolean. The request URL is parsed once, giving
 * the full url, host and encoded path. The key is split at its first dot: the part before becomes
 * the namespace and the part after becomes the collection, which selects the table error data. The
 * payload and ErrorData are built only when the response status lies in the ERROR level's range;
 * otherwise both stay null.
 */
package ar.com.valrorel.analytics.data

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.ErrorData
import ar.com.valrorel.analytics.domain.entity.InternalRequestLogData
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.analytics.domain.entity.items.getValueFromTable
import ar.com.valrorel.core.common.data.model.response.InternalRequestResponse
import ar.com.valrorel.core.common.domain.IAnalyticsMediator
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.createErrorCode
import ar.com.valrorel.core.common.utils.safeSubstring
import ar.com.valrorel.core.common.utils.toMap
import ar.com.valrorel.core.common.utils.truncateTokenValues
import io.ktor.http.Url

class AnalyticsMediatorImpl(
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand
) : IAnalyticsMediator {
    override suspend fun addLog(
        internalRequestResponse: InternalRequestResponse?,
    ): Boolean {
        // Parsed once so url, host and path all come from the same value; a null anywhere in the
        // chain leaves all three null.
        val requestUrl = internalRequestResponse?.request?.url?.let { Url(it) }
        val key = internalRequestResponse?.key?.substringAfter(delimiter = ".")
        val errorData = key.getValueFromTable()
        val status = internalRequestResponse?.response?.status
        val timestamp = internalRequestResponse?.timestamp
        val duration = internalRequestResponse?.duration
        val url = requestUrl?.toString()
        val baseEndpoint = requestUrl?.host
        val params = requestUrl?.encodedPath
        val moduleId = internalRequestResponse?.key?.substringBefore(delimiter = ".")
        // Only error responses carry a payload; a null body becomes the text "null" before being
        // cut to 500 characters and having its double quotes turned into spaces.
        val backendMsg = if (internalRequestResponse?.isError() == true) {
            internalRequestResponse.response?.body.toString().safeSubstring(0, 500)
                .replace(oldValue = "\"", newValue = " ")
        } else {
            null
        }
        // Strip the JSON list brackets and quotes from each request param value
        val requestParams = internalRequestResponse?.request?.params?.toMap()?.mapValues {
            // For example a value ["abc"] becomes abc; the map then passes through
            // truncateTokenValues, and an empty result becomes null.
            it.value.removeSurrounding("[\"", "\"]").replace(oldValue = "\"", newValue = " ")
        }?.truncateTokenValues()?.takeIf { it.isNotEmpty() }

        // The error code joins the table's namespace and collection codes with the HTTP status and
        // a fixed sub-code; a null or empty status text gives a null errorName.
        val responseErrorData = if (internalRequestResponse?.isError() == true) {
            ErrorData(
                errorCode = createErrorCode(
                    codNamespace = errorData.codNamespace,
                    codCollection = errorData.codCollection,
                    codError = internalRequestResponse.response?.status.toString(),
                    subCode = "0000"
                ),
                errorName = internalRequestResponse
                    .response
                    ?.statusText
                    .takeIf { !it.isNullOrEmpty() },
                errorMessage = internalRequestResponse
                    .response
                    ?.body
                    .toString()
                    .replace(oldValue = "\"", newValue = " "),
                level = errorData.level,
                type = errorData.type
            )
        } else {
            null
        }
        // module is the fixed string "kmp" for every record this class writes.
        return logCommand.invoke(
            InternalRequestLogData(
                statusCode = status,
                timestamp = timestamp,
                duration = duration,
                url = url,
                host = baseEndpoint,
                path = params,
                collection = key,
                namespace = moduleId,
                module = "kmp",
                payload = backendMsg,
                params = requestParams,
                errorData = responseErrorData
            )
        )
    }

    /**
     * A null range leaves the comparison with true false, so such a response never counts as an
     * error.
     */
    private fun InternalRequestResponse.isError(): Boolean {
        return LogLevel.ERROR.range?.contains(this.response?.status) == true
    }
}
