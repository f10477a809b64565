/*
 * Builds the repository implementation around the remote service resolved from the Koin scope. The
 * service is created elsewhere and only looked up here.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.redshift.data.RedShiftRepositoryImpl
import ar.com.midarix.attv.android.myminerva.analytics.redshift.data.remote.api.RedShiftService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RedShiftRepositoryFactory : Function2<Scope, ParametersHolder, RedShiftRepositoryImpl> {
    /**
     * Each call resolves the service again. If it has no binding, Koin throws and no repository is
     * returned.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RedShiftRepositoryImpl =
            /*************************
             * REDSHIFT
             ***********************/
            RedShiftRepositoryImpl(scope.get<RedShiftService>())
}
