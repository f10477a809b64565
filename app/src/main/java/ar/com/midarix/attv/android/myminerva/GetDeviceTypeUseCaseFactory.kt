/*
 * Supplies a GetDeviceTypeUseCase to Koin. The use case takes no constructor arguments, so the
 * scope is not consulted and each call returns a new instance.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.usecase.GetDeviceTypeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetDeviceTypeUseCaseFactory : Function2<Scope, ParametersHolder, GetDeviceTypeUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetDeviceTypeUseCase =
            /*************************
             * REDSHIFT
             ***********************/
            GetDeviceTypeUseCase()

}
