/*
 * Acts as a Koin view-model factory for the EPG screen. Each invocation resolves ten collaborators
 * from the given scope and hands them to a new EPGViewModel: repositories, a dispatcher provider,
 * a data source and several use cases. The definition holds no state, so every call yields a
 * separate instance. A dependency with no definition in the scope makes its scope.get() throw
 * before construction starts.
 */
package ar.com.midarix.attv.android.myminerva

import androidx.lifecycle.ViewModel

import ar.com.midarix.attv.android.myminerva.core.CoroutinesDispatcherProvider
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.epg.EPGViewModel
import ar.com.midarix.attv.android.myminerva.myList.MyListChangesDataSource
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.useCase.PacksPurchaseUseCase
import ar.com.midarix.attv.android.myminerva.useCase.QualtricsUseCase
import ar.com.valrorel.cdp.domain.usecase.GetCDPKeyUseCase
import ar.com.valrorel.core.mora.domain.useCases.MoraShownInEPGUseCase
import ar.com.valrorel.core.mora.domain.useCases.ShowMoraInEPGUseCase
import ar.com.valrorel.playback.player.domain.usecase.PlayContentUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EPGViewModelDefinition: (Scope, ParametersHolder) -> ViewModel {
    /**
     * parametersHolder is ignored; every input comes from the scope.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // Each scope.get() infers the requested type from the declared variable type, which is why
        // every local carries an explicit annotation.
        val parentalControlRepository: ParentalControlRepository = scope.get()
        val contentRepository: ContentRepository = scope.get()
        val coroutinesDispatcherProvider: CoroutinesDispatcherProvider = scope.get()
        val getCDPKeyUseCase: GetCDPKeyUseCase = scope.get()
        val myListChangesDataSource: MyListChangesDataSource = scope.get()
        val packsPurchaseUseCase: PacksPurchaseUseCase = scope.get()
        val showMoraInEPGUseCase: ShowMoraInEPGUseCase = scope.get()
        val moraShownInEPGUseCase: MoraShownInEPGUseCase = scope.get()
        val playContentUseCase: PlayContentUseCase = scope.get()
        val qualtricsUseCase: QualtricsUseCase = scope.get()
        // Arguments are positional, so their order must follow EPGViewModel's constructor
        // parameters.
        return EPGViewModel(
            parentalControlRepository,
            contentRepository,
            coroutinesDispatcherProvider,
            getCDPKeyUseCase,
            myListChangesDataSource,
            packsPurchaseUseCase,
            showMoraInEPGUseCase,
            moraShownInEPGUseCase,
            playContentUseCase,
            qualtricsUseCase
        )
    }
}
