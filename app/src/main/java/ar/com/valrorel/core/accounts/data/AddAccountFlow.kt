/*
 * Turns the outcome of fetching an account into a flow for the add-account call. When the fetch
 * succeeded, the first branch of suspendFold builds an AddAccountRequest from the user name, the
 * focused image id as text, and the fetched password and pin fields. When the fetch failed, it
 * returns a one-item flow that emits the same network error.
 */
package ar.com.valrorel.core.accounts.data

import ar.com.valrorel.core.accounts.data.remote.models.GetAccountResponseData
import ar.com.valrorel.core.accounts.domain.models.AddAccountRequest
import ar.com.valrorel.core.accounts.domain.models.AddAccountResponse
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Builds the add-account call from the fetched account data, or passes the network error on.
suspend fun addAccountFlow(
    repository: AccountsRepositoryImpl,
    userName: String,
    imageFocusedId: Int,
    either: Either<GetAccountResponseData, ErrorNetwork>
): Flow<Either<AddAccountResponse, ErrorNetwork>> =
    either.suspendFold(
        { data ->
            val request = AddAccountRequest(
                userName,
                imageFocusedId.toString(),
                data.password,
                data.accountPin,
                data.requiresPin,
                data.pin
            )

            // This branch returns the repository's flow as the result, so callers receive its
            // emissions directly.
            repository.addAccountCall(request)
        },
        { networkError ->
            flow { emit(Either.fail(networkError)) }
        }
    )
