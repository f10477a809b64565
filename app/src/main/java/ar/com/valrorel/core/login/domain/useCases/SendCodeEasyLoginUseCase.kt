/*
 * Sends an easy-login code through the repository and wraps the resulting flow in a FlowWrapper on
 * a main-dispatcher scope. The repository's results pass through unchanged.
 */
package ar.com.valrorel.core.login.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.login.domain.ILoginRepository
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform

class SendCodeEasyLoginUseCase(private val iLoginRepository: ILoginRepository) {
    /**
     * flowName and flowNameType default to empty strings and are passed to the repository as they
     * are.
     */
    operator fun invoke(
        code: String,
        tokenMamuska: String,
        flowName: String = "",
        flowNameType: String = ""
    ): FlowWrapper<Either<String, ErrorNetwork>> =
        FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main),
            sendCodeEasyLogin(code, tokenMamuska, flowName, flowNameType))

    private fun sendCodeEasyLogin(
        code: String,
        tokenMamuska: String,
        flowName: String,
        flowNameType: String
    ): Flow<Either<String, ErrorNetwork>> {
        // This runs as soon as invoke is called, because it sits outside any flow builder, not
        // when the flow is collected. The request id is therefore set once per invoke rather than
        // once per collection.
        Settings().putString("x-request-id", buildXRequestID()) // ponemos el x-request-id
        return iLoginRepository.sendCodeEasyLogin(code, tokenMamuska, flowName, flowNameType)
            .transform {
                emit(it)
            }
    }

}
