/*
 * The purchase service's three suspend calls, each sending the account JWT as the Authorization
 * header; Retrofit builds the implementation, and every answer comes wrapped in Response so
 * callers can check the status before the body.
 */
package ar.com.midarix.attv.android.myminerva.repository.retrofit

import ar.com.midarix.attv.android.myminerva.models.purchase.PurchasablePacks
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The purchase service: the premium packs the account may buy, a pack's purchase and its cancellation. */
interface PurchaseAPI {
    @GET("purchasablePacks")
    suspend fun getPurchasablePacks(@Header("Authorization") accountJWT: String): Response<PurchasablePacks?>

    /**
     * The body is a flat string map written by the converter; a success carries no body, hence
     * Unit.
     */
    @POST("purchasePack")
    suspend fun purchasePack(
        @Header("Authorization") accountJWT: String,
        @Body purchase: Map<String, String>
    ): Response<Unit>

    @POST("cancellation")
    suspend fun confirmCancellation(
        @Header("Authorization") accountJWT: String,
        @Body cancellation: Map<String, String>
    ): Response<Unit>
}
