package ar.com.valrorel.core.mora.domain.useCases

import ar.com.valrorel.core.mora.domain.IMoraRepository

/** True when the user is in arrears and the EPG has not yet shown it to the current profile. */
class ShowMoraInEPGUseCase(private val repository: IMoraRepository) {
    operator fun invoke(): Boolean =
        repository.isUserInMora() && repository.wasMoraShownInEPGToCurrentProfile() == false
}
