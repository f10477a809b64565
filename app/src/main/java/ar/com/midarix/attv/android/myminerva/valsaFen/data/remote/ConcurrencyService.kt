/*
 * Wraps the Concurrency endpoints of PRMApi, whose proxy Retrofit builds once per instance.
 * getConcurrency suspends and passes the possibly null token and body through unchanged, returning
 * the raw Response, so callers must check its status themselves.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen.data.remote

import ar.com.midarix.attv.android.myminerva.api.PRMApi
import ar.com.valrorel.prm.data.remote.model.response.ConcurrencyCheckResponseModel
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit

class ConcurrencyService(retrofit: Retrofit) {
    private val api: PRMApi.Concurrency = retrofit.create(PRMApi.Concurrency::class.java)

    @Deprecated("Change to call by core")
    suspend fun getConcurrency(
        jwt: String?, requestBody: RequestBody?
    ): Response<ConcurrencyCheckResponseModel> {
        return api.checkConcurrency(jwt, requestBody)
    }
}
