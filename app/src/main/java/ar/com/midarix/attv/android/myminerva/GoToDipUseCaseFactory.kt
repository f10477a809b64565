/*
 * Produces a GoToDIPUseCaseImpl for Koin. The class has no constructor dependencies, so each call
 * builds a new instance without any scope lookup.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.dip.GoToDIPUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GoToDipUseCaseFactory : Function2<Scope, ParametersHolder, GoToDIPUseCaseImpl> {

    override fun invoke(scope: Scope, parameters: ParametersHolder ): GoToDIPUseCaseImpl =
            /*************************
             * DIP
             ***********************/
            GoToDIPUseCaseImpl()

}
