/*
 * Constructs a GetContentFromReceiverUseCase without dependencies, so this definition needs no
 * other Koin bindings.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.valrorel.domain.usecase.GetContentFromReceiverUseCase
import org.koin.core.definition.Definition

val GetContentFromReceiverUseCaseFactory: Definition<GetContentFromReceiverUseCase> = {
    GetContentFromReceiverUseCase()
}
