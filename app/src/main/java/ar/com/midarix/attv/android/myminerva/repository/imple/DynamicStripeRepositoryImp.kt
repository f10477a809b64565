/*
 * Fetches a stripe's titles by its uri and tries again only when the connection itself fails, all
 * on the injected dispatcher.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.analytics.loggly.domain.usecase.SendLogglyUseCase
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.StripeContentsModel
import ar.com.midarix.attv.android.myminerva.repository.DynamicStripeRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DynamicAPI
import ar.com.midarix.attv.android.myminerva.utils.Store
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException

class DynamicStripeRepositoryImp(
    private val dynamicAPI: DynamicAPI,
    private val ioDispatcher: CoroutineDispatcher,
    private val sendLogglyUseCase: SendLogglyUseCase
) : DynamicStripeRepository {

    override suspend fun retry(stripeUri: String, retryLimit: Int, stripeId: String): NetResult<StripeContentsModel> =
        withContext(ioDispatcher) {
            var failure: IOException? = null
            // A limit of 0 or less still gives one attempt. An answer of any status ends the loop
            // at once, so an HTTP error is never retried.
            repeat(retryLimit.coerceAtLeast(1)) {
                try {
                    val response = dynamicAPI.getStripe(Store.accountJWT, stripeUri)
                    val body = response.body()
                    return@withContext if (response.isSuccessful && body != null) NetResult.Success(body)
                    else NetResult.Error(response)
                } catch (e: IOException) {
                    // Only IOException is retried; any other exception leaves the method. Example:
                    // with a limit of 3, two timeouts and then a 200 give Success on the third
                    // try, while three timeouts give ErrorException holding the last one.
                    failure = e
                }
            }
            NetResult.ErrorException(failure ?: IOException("no answer for $stripeUri"))
        }
}
