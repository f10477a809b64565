/*
 * Sends the partner pack requests through two services, the plain one and a cached one. Each
 * method hands its request to call, which runs it on Dispatchers.IO and turns the answer into a
 * NetResult, so every method shares the same success and error rules.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackOfferModel
import ar.com.midarix.attv.android.myminerva.models.PackRequestTokenModel
import ar.com.midarix.attv.android.myminerva.models.ottsFan.NewPackOfferModel
import ar.com.midarix.attv.android.myminerva.repository.DisneyPacksRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DisneyPacksAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class DisneyPacksRepositoryImpl(
    private val disneyPacksAPI: DisneyPacksAPI,
    private val disneyPacksCacheAPI: DisneyPacksAPI.CacheAPI
) : DisneyPacksRepository {

    /**
     * useCache only picks which service asks for the offer; both take the same email.
     */
    override suspend fun disneyPacksGetOffer(email: String, useCache: Boolean): NetResult<PackOfferModel?> =
        call { if (useCache) disneyPacksCacheAPI.getOffer(email) else disneyPacksAPI.getOffer(email) }

    /**
     * The credentials token travels in a TokenParams body, not as a header.
     */
    override suspend fun disneyPacksRequestToken(credentialsToken: String): NetResult<PackRequestTokenModel?> =
        call { disneyPacksAPI.requestToken(DisneyPacksAPI.TokenParams(credentialsToken)) }

    override suspend fun disneyPacksSubscribeCartProduct(params: DisneyPacksAPI.CartProductParams): NetResult<PackRequestTokenModel> =
        call { disneyPacksAPI.subscribeCartProduct(params) }

    /**
     * Unlike the offer, this call has no cached variant.
     */
    override suspend fun disneyPacksGetOttServices(email: String): NetResult<NewPackOfferModel> =
        call { disneyPacksAPI.getOttServices(email) }

    /** A 2xx answer with a body is Success, any other answer Error, a failure before an answer ErrorException. */
    private suspend fun <T : Any> call(request: suspend () -> Response<T>): NetResult<T> =
        withContext(Dispatchers.IO) {
            // The request lambda runs inside the try, so an exception thrown while building or
            // sending the request is caught too.
            try {
                val response = request()
                val body = response.body()
                if (response.isSuccessful && body != null) NetResult.Success(body) else NetResult.Error(response)
            } catch (e: Exception) {
                // The caught exception is wrapped as the cause of a new Throwable, so a handler
                // must read the cause to get the original type.
                NetResult.ErrorException(Throwable(e))
            }
        }
}
