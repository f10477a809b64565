/*
 * Creates LogCastClickedImplUseCase around the analytics mediator resolved from the Koin scope.
 * The use case works against whichever implementation is bound to that mediator type.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.valrorel.domain.usecase.GoogleAnalyticsMediator
import ar.com.valrorel.domain.usecase.LogCastClickedImplUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LogCastClickedUseCaseFactory : Function2<Scope, ParametersHolder, LogCastClickedImplUseCase> {

    /**
     * A missing mediator binding makes Koin throw here, when the use case is resolved, rather than
     * later when it is used.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LogCastClickedImplUseCase =
            /*************************
             * GOOGLE ANALYTICS
             ***********************/
            LogCastClickedImplUseCase(scope.get<GoogleAnalyticsMediator>())

}
