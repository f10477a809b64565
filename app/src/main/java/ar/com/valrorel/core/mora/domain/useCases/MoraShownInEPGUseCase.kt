package ar.com.valrorel.core.mora.domain.useCases

import ar.com.valrorel.core.mora.domain.IMoraRepository

/** Records that the EPG showed the arrears notice to the current profile. */
class MoraShownInEPGUseCase(private val repository: IMoraRepository) {
    operator fun invoke() = repository.moraShownInEPGToCurrentProfile()
}
