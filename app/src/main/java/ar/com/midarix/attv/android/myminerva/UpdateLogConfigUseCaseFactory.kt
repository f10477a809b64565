/*
 * Wraps the analytics-config setter in UpdateLogConfigUseCase, resolving the setter from the Koin
 * scope on each call.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.UpdateLogConfigUseCase
import ar.com.valrorel.analytics.domain.usecase.SetAnalyticsConfigUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UpdateLogConfigUseCaseFactory : Function2<Scope, ParametersHolder, UpdateLogConfigUseCase> {

    /**
     * A scope without a SetAnalyticsConfigUseCase definition makes this lookup throw, so that
     * definition must be loaded wherever this factory is used.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdateLogConfigUseCase =
            /*************************
             * SET ANALYTICS CONFIG
             ***********************/
            UpdateLogConfigUseCase(scope.get<SetAnalyticsConfigUseCase>())
}
