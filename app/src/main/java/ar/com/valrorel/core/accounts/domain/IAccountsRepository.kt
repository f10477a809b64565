/*
 * Declares the accounts data contract for session, client device, token, customer and
 * profile-account operations. Every method returns a Flow of Either that pairs its result type
 * with ErrorNetwork, so callers collect and then branch on the outcome.
 */
package ar.com.valrorel.core.accounts.domain

import ar.com.valrorel.core.accounts.domain.models.AccountsResponse
import ar.com.valrorel.core.accounts.domain.models.AddAccountResponse
import ar.com.valrorel.core.accounts.domain.models.CustomerResponse
import ar.com.valrorel.core.accounts.domain.models.EditAccountRequest
import ar.com.valrorel.core.accounts.domain.models.MamuskaRequest
import ar.com.valrorel.core.accounts.domain.models.SessionResponse
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import kotlinx.coroutines.flow.Flow

interface IAccountsRepository {

    fun obtainInfoSession(): Flow<Either<SessionResponse, ErrorNetwork>>

    fun getClientDevice(): Flow<Either<ClientDeviceEntity, ErrorNetwork>>

    /**
     * Only a Boolean comes back, so the refreshed token itself is not exposed here.
     */
    fun refreshToken(): Flow<Either<Boolean, ErrorNetwork>>

    fun obtainMamushkaToken(
        bodyRequest: MamuskaRequest,
        isSTB: Boolean
    ): Flow<Either<String, ErrorNetwork>>

    fun obtainInfoAccounts(): Flow<Either<List<AccountsResponse>, ErrorNetwork>>

    fun obtainInfoCustomer(
        sdkPlatform: SDKPlatform,
        reload: Boolean
    ): Flow<Either<CustomerResponse, ErrorNetwork>>

    fun getAccount(accountId: String): Flow<Either<AccountsResponse, ErrorNetwork>>

    fun addAccount(userName: String, imageFocusedId: Int): Flow<Either<AddAccountResponse, ErrorNetwork>>

    /**
     * The request is nullable, so implementations decide what a null edit means.
     */
    fun editAccount(editAccountRequest: EditAccountRequest?): Flow<Either<String, ErrorNetwork>>


    /**
     * Deleting an account needs the master PIN as well as the account id.
     */
    fun deleteAccount(accountId: String, masterPin: String): Flow<Either<String, ErrorNetwork>>


}
