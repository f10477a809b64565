/*
 * Deletes a retail registration for a MAC address using the flow access token kept in settings,
 * and reports the result as a wrapped flow. A successful delete removes the stored token, a
 * failure is re-emitted as a new Fail, and an empty repository flow becomes an "Unknown Error"
 * failure.
 */
package ar.com.valrorel.core.login.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.login.domain.ILoginRepository
import ar.com.valrorel.core.login.domain.models.RetailRegister

import com.russhwolf.settings.Settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class RetailDeleteUseCases(
    private val iLoginRepository: ILoginRepository,
) {
    operator fun invoke(
        macAddress: String,
    ): FlowWrapper<Either<RetailRegister, ErrorNetwork>> {

        val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        return FlowWrapper(coroutineScope, flow {
            val settings = Settings()
            settings.putString("x-request-id", buildXRequestID())
            val flowAccessToken = settings
                .getStringOrNull("flowAccessToken") ?: return@flow
            val either = iLoginRepository.retailDelete(flowAccessToken, macAddress).firstOrNull()
            if (either is Either.Fail) {
                emit(Either.Fail(either.value))
            } else if (either is Either.Success) {
                // Removed only after a successful delete, so a failed attempt leaves the token in
                // place.
                Settings().remove("flowAccessToken")
                emit(Either.Success(either.value))
            } else {
                // Reached when firstOrNull returns null because the repository flow emitted
                // nothing.
                emit(Either.Fail(ErrorNetwork("Unknown Error")))
            }
        })
    }
}
