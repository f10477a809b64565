/*
 * Picks at most one communication tool to show on a page and exposes it as a flow inside a
 * FlowWrapper. The flow asks the repository for tool ids, then for the tools with those ids. It
 * keeps the first tool that SharedLogic accepts for the page and the cached last request time, and
 * maps it to the presentation model with the cached device type. When a tool is found, the last
 * request time is stored again. Missing, failed or empty repository results, and the case where no
 * tool matches, all end in a single success(null) emission.
 */
package ar.com.valrorel.core.communicationTools.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.ICacheProvider
import ar.com.valrorel.core.communicationTools.domain.ICommunicationToolCache
import ar.com.valrorel.core.communicationTools.domain.ICommunicationToolsRepository
import ar.com.valrorel.core.communicationTools.domain.SharedLogic
import ar.com.valrorel.core.communicationTools.domain.mappers.toPresentation
import ar.com.valrorel.core.communicationTools.domain.models.CommunicationToolDomain
import ar.com.valrorel.core.communicationTools.presentation.models.CommunicationTool

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetCommunicationToolUseCase(
    private val communicationToolsRepository: ICommunicationToolsRepository,
    private val sharedLogic: SharedLogic,
    private val localSettingsProvider: ICommunicationToolCache,
    private val globalSettingsProvider: ICacheProvider
) {

    /**
     * Each call makes a new scope on the main dispatcher for the wrapper.
     */
    operator fun invoke(pageId: String): FlowWrapper<Either<CommunicationTool?, ErrorNetwork>> {
        return FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
            getCommunicationTool(pageId)
        )
    }

    private fun getCommunicationTool(pageId: String): Flow<Either<CommunicationTool?, ErrorNetwork>> =
        flow {
            val ids = getCommunicationToolsIds()
            if (ids.isNullOrEmpty()) {
                emit(Either.success(null))
                return@flow
            }

            val commToolsDomain = getCommunicationTools(ids)
            if (commToolsDomain.isNullOrEmpty()) {
                emit(Either.success(null))
                return@flow
            }

            // The first match wins, so the order of the repository's list sets the priority.
            val commToolDomain = commToolsDomain.firstOrNull {
                sharedLogic.isValidLogic(
                    dto = it,
                    pageId = pageId,
                    lastRequest = localSettingsProvider.lastCommToolRequestTime
                )
            }

            val commTool = commToolDomain?.toPresentation(
                deviceType = globalSettingsProvider.deviceType
            )

            // Only a chosen tool refreshes the stored time, so a page with no valid tool leaves
            // the next check unchanged.
            if (commTool != null) {
                localSettingsProvider.setLastCommToolRequestTime()
            }

            emit(Either.success(commTool))
        }

    /**
     * Only the first emission is read, and a Fail or an empty flow both give null.
     */
    private suspend fun getCommunicationToolsIds(): List<String>? =
        communicationToolsRepository.getCommunicationToolsIds().firstOrNull()?.let {
            when (it) {
                is Either.Success -> it.value
                is Either.Fail -> null
            }
        }

    /**
     * Follows the same first-emission rule as the ids lookup.
     */
    private suspend fun getCommunicationTools(ids: List<String>): List<CommunicationToolDomain>? =
        communicationToolsRepository.getCommunicationTools(ids).firstOrNull()?.let {
            when (it) {
                is Either.Success -> it.value
                is Either.Fail -> null
            }
        }
}
