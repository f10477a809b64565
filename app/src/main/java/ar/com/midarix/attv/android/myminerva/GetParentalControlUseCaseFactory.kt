/*
 * Gives Koin a GetParentalControlUseCaseImpl backed by the ParentalControlRepository resolved from
 * the calling scope.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.db.repository.GetParentalControlUseCaseImpl
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetParentalControlUseCaseFactory : Function2<Scope, ParametersHolder, GetParentalControlUseCaseImpl> {

    /**
     * The declared return type is the implementation class, so a module registering this factory
     * exposes GetParentalControlUseCaseImpl unless an interface is bound separately.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetParentalControlUseCaseImpl =
        /*************************
         * PARENTAL CONTROL
         ***********************/
        GetParentalControlUseCaseImpl(scope.get<ParentalControlRepository>())
}
