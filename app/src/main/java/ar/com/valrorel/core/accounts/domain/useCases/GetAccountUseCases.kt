/*
 * Reads an account by id and then the current session, and emits either the session token or the
 * first failure it meets. The chain runs in a flow builder, which FlowWrapper holds together with
 * a new scope on Dispatchers.Main backed by a SupervisorJob.
 */
package ar.com.valrorel.core.accounts.domain.useCases

import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

const val RESPONSE_CODE_BAD_REQUEST = "400"

/**
 * Switches the session to a profile (an account) of the customer: the account is read, then the
 * session, whose token is the account's JWT.
 */
class GetAccountUseCases(
    private val iAccountsRepository: IAccountsRepository,
    private val getSessionUseCases: GetSessionUseCases,
) {
    operator fun invoke(accountId: String): FlowWrapper<Either<String, ErrorNetwork>> =
        FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main), flow {
            // Only the first value of each flow is taken. A failed account read is emitted as is,
            // and in that case the session is never requested. The account value only picks the
            // branch, and a null token becomes an empty string rather than a failure.
            when (val account = iAccountsRepository.getAccount(accountId).first()) {
                is Either.Fail -> emit(account)
                is Either.Success -> when (val session = getSessionUseCases().first()) {
                    is Either.Fail -> emit(session)
                    is Either.Success -> emit(Either.Success(session.value.token.orEmpty()))
                }
            }
        })
}
