/*
 * Exposes the Content endpoints of PRMApi through a Retrofit proxy built once per instance.
 * getContentSource only creates the Call, so nothing is sent until the caller executes or enqueues
 * it.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen.data.remote

import ar.com.midarix.attv.android.myminerva.api.PRMApi
import ar.com.midarix.attv.android.myminerva.models.ContentSourceModel
import retrofit2.Call
import retrofit2.Retrofit

class PrmService(retrofit: Retrofit) {
    private val api: PRMApi.Content = retrofit.create(PRMApi.Content::class.java)

    @Deprecated("Change to call by core")
    fun getContentSource(
        jwt: String,
        id: String,
        contentType: String,
        drmId: String
    ): Call<ContentSourceModel> {
        return api.getContentSource(jwt, id, contentType, drmId)
    }
}
