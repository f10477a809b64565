/*
 * Creates an IsCastConnectedUseCase, passing it the one dependency Koin resolves for its parameter
 * type.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.valrorel.domain.usecase.IsCastConnectedUseCase
import org.koin.core.definition.Definition

val IsCastConnectedUseCaseFactory: Definition<IsCastConnectedUseCase> = {
    IsCastConnectedUseCase(get())
}
