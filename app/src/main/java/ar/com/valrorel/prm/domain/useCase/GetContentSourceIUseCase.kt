/*
 * Fronts GetContentSourceDrmUseCase by wrapping its result in a FlowWrapper that yields either a
 * ContentSource or an ErrorNetwork, bound to a fresh scope on Dispatchers.IO.
 */
package ar.com.valrorel.prm.domain.useCase

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.prm.domain.entity.ContentSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class GetContentSourceIUseCase(private val getContentSourceDrmUseCase: GetContentSourceDrmUseCase) {

    /**
     * By default DRM is off and the SDK is on, and both flags pass unchanged to the DRM use case.
     */
    operator fun invoke(
        id: String,
        type: String,
        useDrm: Boolean = false,
        useSdk: Boolean = true
    ) = FlowWrapper<Either<ContentSource, ErrorNetwork>>(
        CoroutineScope(SupervisorJob().plus(Dispatchers.IO)),
        getContentSourceDrmUseCase.invoke(type, id, useDrm, useSdk)
    )

}
