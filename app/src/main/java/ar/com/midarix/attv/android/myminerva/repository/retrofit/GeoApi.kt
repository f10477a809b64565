package ar.com.midarix.attv.android.myminerva.repository.retrofit

import com.google.gson.annotations.SerializedName

import retrofit2.Response
import retrofit2.http.GET

/** The geo service: the country of the caller's address. */
interface GeoApi {

    @GET("country")
    suspend fun getCountry(): Response<CountryResponse>

    data class CountryResponse(
        @SerializedName("country") val country: String?,
        @SerializedName("ip") val ip: String?,
    )
}
