/*
 * Contract for fetching tool ids, the tools for given ids and interstitials, each as flows of
 * either a result or a network error. It also records and queries whether a tool may be shown
 * again.
 */
package ar.com.valrorel.core.communicationTools.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.communicationTools.domain.models.CommunicationToolDomain
import ar.com.valrorel.core.communicationTools.domain.models.InterstitialsDTO
import kotlinx.coroutines.flow.Flow

interface ICommunicationToolsRepository {
    fun getCommunicationToolsIds(): Flow<Either<List<String>, ErrorNetwork>>
    fun getCommunicationTools(ids: List<String>): Flow<Either<List<CommunicationToolDomain>, ErrorNetwork>>
    fun dontShowAgainCommTool(commToolId: String)
    /**
     * SharedLogic treats a null answer here as false.
     */
    fun canShowAgainCommTool(commToolId: String): Boolean?
    suspend fun getInterstitials(): Flow<Either<List<InterstitialsDTO>, ErrorNetwork>>
}
