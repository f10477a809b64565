/*
 * Constructs a GetNewCastContentUseCase without dependencies, so this definition needs no other
 * Koin bindings.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.useCase.GetNewCastContentUseCase
import org.koin.core.definition.Definition

val GetNewCastContentUseCaseFactory: Definition<GetNewCastContentUseCase> = {
    GetNewCastContentUseCase()
}
