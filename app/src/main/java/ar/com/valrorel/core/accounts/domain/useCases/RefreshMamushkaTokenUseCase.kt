/*
 * Fetches a Mamushka token for an account by running repository calls one after another and
 * wrapping the single outcome in a FlowWrapper. invoke only builds a cold flow. refreshToken does
 * the work: it writes values to Settings, then passes each repository result into the next step
 * through Either.carryOn. The final value is the Mamushka token string inside an Either, or null
 * if any flow along the way emits nothing.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.AccountsResponse
import ar.com.valrorel.core.accounts.domain.models.MamuskaRequest
import ar.com.valrorel.core.accounts.domain.models.SessionResponse
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class RefreshMamushkaTokenUseCase(
    private val iAccountsRepository: IAccountsRepository,
    private val getSDKPlatformUseCase: GetSDKPlatformUseCase
) {

    /**
     * Each call creates a new main-dispatcher scope with a SupervisorJob. The flow runs
     * refreshToken only when it is collected, and it emits exactly one value, which may be null.
     * isSTB defaults to false and is passed only to obtainMamushkaToken.
     */
    operator fun invoke(accountId: String, isSTB: Boolean = false): FlowWrapper<Either<String?, ErrorNetwork?>?>? {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow {
                emit(
                    refreshToken(
                        accountId,
                        isSTB
                    )
                )
            })
    }

    // Chains account lookup, token refresh, session info and the Mamushka token request;
    // any step whose flow emits nothing ends the chain with null.
    private suspend fun refreshToken(
        accountId: String,
        isSTB: Boolean
    ): Either<String?, ErrorNetwork?>? {
        // Both keys are written before any repository call runs, and every invocation stores a
        // freshly built request id.
        Settings().putString("x-request-id", buildXRequestID())
        Settings().putString("accountId", accountId)
        // Only the first emission of each repository flow is used. An empty flow makes the whole
        // result null, not an error.
        val eitherAccount = iAccountsRepository.getAccount(accountId).firstOrNull() ?: return null
        return Either.carryOn(eitherAccount) { account: AccountsResponse ->
            iAccountsRepository.refreshToken().firstOrNull()?.let { token ->
                Either.carryOn(token) {
                    iAccountsRepository.obtainInfoSession().firstOrNull()?.let { session ->
                        Either.carryOn(session) { infoSession: SessionResponse ->
                            Settings().putString(
                                "currentAccountId",
                                accountId
                            )
                            // currentAccountId is saved only once session info has been obtained.
                            // The request combines the session, the account from the first step
                            // and the SDK platform.
                            val mamuskaRequest = MamuskaRequest.create(infoSession, account, getSDKPlatformUseCase.invoke())
                            iAccountsRepository.obtainMamushkaToken(
                                mamuskaRequest,
                                isSTB
                            ).firstOrNull()?.let { either ->
                                Either.carryOn(either) { tokenMamushka: String? ->
                                    Either.Success(
                                        tokenMamushka
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
