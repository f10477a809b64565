package ar.com.midarix.attv.android.myminerva.repository.retrofit

import ar.com.midarix.attv.android.myminerva.models.StripeContentsModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The content service's listing of a stripe's data source (its uri). */
interface DynamicAPI {
    @GET("content/stripe")
    suspend fun getStripe(
        @Header("Authorization") accountJWT: String,
        @Query("uri") stripeUri: String
    ): Response<StripeContentsModel>
}
