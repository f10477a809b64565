package ar.com.midarix.attv.android.myminerva.repository.retrofit

import ar.com.midarix.attv.android.myminerva.models.contingency.ContingencyModel

import retrofit2.Response
import retrofit2.http.GET

/** The contingency switch service (under the environment's contingencyBaseUrl). */
interface ContingencyAPI {
    @GET("status")
    suspend fun contingencyCheck(): Response<ContingencyModel>
}
