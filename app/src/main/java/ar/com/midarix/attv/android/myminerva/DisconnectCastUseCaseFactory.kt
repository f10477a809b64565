/*
 * Creates a DisconnectCastUseCase, resolving its one constructor argument from Koin by parameter
 * type.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.valrorel.domain.usecase.DisconnectCastUseCase
import org.koin.core.definition.Definition

val DisconnectCastUseCaseFactory: Definition<DisconnectCastUseCase> = {
    DisconnectCastUseCase(get())
}
