package ar.com.midarix.attv.android.myminerva.repository.retrofit

import ar.com.midarix.attv.android.myminerva.models.PackOfferModel
import ar.com.midarix.attv.android.myminerva.models.PackRequestTokenModel
import ar.com.midarix.attv.android.myminerva.models.ottsFan.NewPackOfferModel
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The OTT packs service (partner packs): offers, partner credentials, cart products and the account's OTT services. */
interface DisneyPacksAPI {

    @GET("offer")
    suspend fun getOffer(@Query("email") email: String): Response<PackOfferModel>

    @POST("token")
    suspend fun requestToken(@Body params: TokenParams): Response<PackRequestTokenModel>

    @POST("cartProduct")
    suspend fun subscribeCartProduct(@Body params: CartProductParams): Response<PackRequestTokenModel>

    @GET("services")
    suspend fun getOttServices(@Query("email") email: String): Response<NewPackOfferModel>

    /** The offer again, through the client that keeps answers in the HTTP cache. */
    interface CacheAPI {
        @GET("offer")
        suspend fun getOffer(@Query("email") email: String): Response<PackOfferModel>
    }

    data class TokenParams(
        @SerializedName("credentialsToken") val credentialsToken: String
    )

    data class CartProductParams(
        @SerializedName("credentialsToken") val credentialsToken: String,
        @SerializedName("productPid") val productPid: String
    )
}
