/*
 * Creates the log-sending use case from a time manager and a strategy object, both resolved from
 * the Koin scope.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.RedShiftStrategy
import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.TableauTimeManager
import ar.com.midarix.attv.android.myminerva.analytics.redshift.domain.usecase.SendRedShiftLogUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SendRedShiftLogUseCaseFactory : Function2<Scope, ParametersHolder, SendRedShiftLogUseCase> {

    /**
     * The time manager comes before the strategy in the positional argument list. Both need
     * bindings reachable from the scope, or the lookup throws before construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SendRedShiftLogUseCase =
            /*************************
             * REDSHIFT
             ***********************/
            SendRedShiftLogUseCase(scope.get<TableauTimeManager>(),scope.get<RedShiftStrategy>())

}
