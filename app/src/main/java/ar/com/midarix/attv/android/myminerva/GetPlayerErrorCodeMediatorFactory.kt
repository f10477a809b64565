/*
 * Builds GetPlayerErrorCodeMediatorImpl by pairing GetPlayerErrorCodeUseCase with a
 * PlayerErrorNotification, both taken from the Koin scope.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.GetPlayerErrorCodeMediatorImpl
import ar.com.valrorel.playback.player.domain.usecase.GetPlayerErrorCodeUseCase
import ar.com.valrorel.playback.player.presentation.PlayerErrorNotification
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetPlayerErrorCodeMediatorFactory : Function2<Scope, ParametersHolder, GetPlayerErrorCodeMediatorImpl> {

    /**
     * The use case is passed first and the notification second, matching the constructor's
     * positional order. Both types need a binding reachable from the scope, or resolution fails.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetPlayerErrorCodeMediatorImpl =
            /*************************
             * GET PLAYER ERROR CODE
             ***********************/
            GetPlayerErrorCodeMediatorImpl(scope.get<GetPlayerErrorCodeUseCase>(),scope.get<PlayerErrorNotification>())

}
