/*
 * Koin factory for the recordings screen. Each call pulls the recording and parental-control
 * repositories plus the delete and play use cases from the scope and passes them to a new
 * RecordingsViewModel. parametersHolder stays unused.
 */
package ar.com.midarix.attv.android.myminerva

import androidx.lifecycle.ViewModel

import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.recordings.RecordingsViewModel
import ar.com.midarix.attv.android.myminerva.useCase.DeleteRecordingsUseCase
import ar.com.valrorel.playback.player.domain.usecase.PlayContentUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecordingsViewModelDefinition: (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        val recordingRepository: RecordingRepository = scope.get()
        val parentalControlRepository: ParentalControlRepository = scope.get()
        val deleteRecordingsUseCase: DeleteRecordingsUseCase = scope.get()
        val playContentUseCase: PlayContentUseCase = scope.get()
        // The four arguments are positional, so their order must track RecordingsViewModel's
        // constructor parameters.
        return RecordingsViewModel(
            recordingRepository,
            parentalControlRepository,
            deleteRecordingsUseCase,
        playContentUseCase
        )
    }
}
