/*
 * Builds a RetryAccountUseCase from four dependencies that Koin resolves by matching the
 * constructor's parameter types.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.useCase.RetryAccountUseCase
import org.koin.core.definition.Definition

val RetryAccountUseCaseFactory: Definition<RetryAccountUseCase> = {
    RetryAccountUseCase(get(), get(), get(), get())
}
