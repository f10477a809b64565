/*
 * Receives decoded request results for analytics; addLog returns a Boolean.
 */
package ar.com.valrorel.core.common.domain

import ar.com.valrorel.core.common.data.model.response.InternalRequestResponse

interface IAnalyticsMediator {
    suspend fun addLog(internalRequestResponse: InternalRequestResponse? = null): Boolean
}
