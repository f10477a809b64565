/*
 * Creates GetGoToPackEventUseCase from the purchase repository and the packs repository that are
 * bound in the calling Koin scope.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.repository.DisneyPacksRepository
import ar.com.midarix.attv.android.myminerva.repository.PurchaseRepository
import ar.com.midarix.attv.android.myminerva.subscriptions.GetGoToPackEventUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetGoToPackEventUseCaseFactory : Function2<Scope, ParametersHolder, GetGoToPackEventUseCase> {
    /**
     * Both repositories are resolved on each call, purchase first and packs second, in constructor
     * order. If either has no binding, Koin throws and the use case is not built.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetGoToPackEventUseCase =
            /*************************
             * GET GOTO PACKEVENT
             ***********************/
            GetGoToPackEventUseCase(
                    scope.get<PurchaseRepository>(), // purchaseRepository
                    scope.get<DisneyPacksRepository>()  // disneyPacksRepository
            )

}
