/*
 * Reads the customer's CRM data from the main auth service and gives back only its payment mode,
 * with the call run on the injected dispatcher.
 */
package ar.com.midarix.attv.android.myminerva.repository.auth

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.auth.retrofit.AuthAPI
import ar.com.midarix.attv.android.myminerva.utils.Store

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AuthRepositoryImp(
    private val authLoginApi: AuthAPI.Login,
    private val authAccountApi: AuthAPI.AuthAccount,
    private val authMainApi: AuthAPI.AuthMain,
    private val ioDispatcher: CoroutineDispatcher,
    private val sendLogglyUseCase: SendLogglyUseCase
) : AuthRepository {

    /**
     * Success holds the paymentMode string, not the CrmInfo. A non-2xx answer or an empty body
     * gives Error with the response.
     */
    override suspend fun getCostumerCrmInfo(): NetResult<Any> = withContext(ioDispatcher) {
        try {
            // The account JWT is read from Store at each call and sent as an explicit
            // Authorization header, which the session interceptors leave untouched.
            val response = authMainApi.getCustomerCrmInfo(Store.accountJWT)
            val body = response.body()
            if (response.isSuccessful && body != null) NetResult.Success(body.paymentMode) else NetResult.Error(response)
        } catch (e: Exception) {
            NetResult.ErrorException(e)
        }
    }
}
