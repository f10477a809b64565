/*
 * Forwards a communication tool id to the repository's dontShowAgainCommTool, with no checks or
 * return value of its own.
 */
package ar.com.valrorel.core.communicationTools.domain.useCases

import ar.com.valrorel.core.communicationTools.domain.ICommunicationToolsRepository

class DontShowAgainCommToolUseCase(
    private val communicationToolsRepository: ICommunicationToolsRepository
) {
    operator fun invoke(commToolId: String) {
        communicationToolsRepository.dontShowAgainCommTool(commToolId)
    }
}
