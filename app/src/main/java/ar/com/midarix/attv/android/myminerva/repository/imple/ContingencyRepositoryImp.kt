/*
 * Asks the contingency service whether logins are under contingency and wraps the answer as a
 * NetResult.
 */
package ar.com.midarix.attv.android.myminerva.repository.imple

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.ContingencyRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.ContingencyAPI

class ContingencyRepositoryImp(private val contingencyAPI: ContingencyAPI) : ContingencyRepository {

    /**
     * No dispatcher switch here; the call runs in the caller's context. Success holds the body
     * typed as Any, and a non-2xx answer or an empty body gives Error.
     */
    override suspend fun contingencyCheck(): NetResult<Any> = try {
        val response = contingencyAPI.contingencyCheck()
        val body = response.body()
        if (response.isSuccessful && body != null) NetResult.Success(body) else NetResult.Error(response)
    } catch (e: Exception) {
        NetResult.ErrorException(e)
    }
}
