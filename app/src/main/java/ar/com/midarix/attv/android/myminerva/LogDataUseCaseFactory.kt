/*
 * Assembles LogDataUseCase from three collaborators in the Koin scope: a metric service command,
 * the last-content-source-data use case and the DRM client cast id use case.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.GetDrmClientCastIdUseCase
import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.GetLastContentSourceDataUseCase
import ar.com.midarix.attv.android.myminerva.valsaFen.data.LogDataUseCase
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricServiceCommandImp
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LogDataUseCaseFactory : Function2<Scope, ParametersHolder, LogDataUseCase> {
    /**
     * The metric command is requested by its concrete Imp class, so the scope must hold a
     * definition for that exact type. A binding that exists only under an interface would not
     * satisfy this lookup.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LogDataUseCase =
            /*************************
             * LOGGLY
             ***********************/
            LogDataUseCase(
                    scope.get<LogLogglyMetricServiceCommandImp>(), // logglyService
                    scope.get<GetLastContentSourceDataUseCase>(), // getLastContentSourceDataUseCase
                    scope.get<GetDrmClientCastIdUseCase>()  // getDrmClientCastIdUseCase
            )

}
