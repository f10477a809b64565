/*
 * Builds a CommunicationToolViewModel for Koin. Each invocation resolves
 * DontShowAgainCommToolUseCase from the given scope and passes it to a new view model. The
 * ParametersHolder is never read.
 */
package ar.com.midarix.attv.android.myminerva

import androidx.lifecycle.ViewModel

import ar.com.midarix.attv.android.myminerva.commTool.CommunicationToolViewModel
import ar.com.valrorel.core.communicationTools.domain.useCases.DontShowAgainCommToolUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CommunicationToolViewModelDefinition: (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // The explicit type on the local tells scope.get() which definition to resolve.
        val dontShowAgainCommToolUseCase: DontShowAgainCommToolUseCase = scope.get()

        return CommunicationToolViewModel(
            dontShowAgainCommToolUseCase
        )
    }
}
