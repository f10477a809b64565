package ar.com.midarix.attv.android.myminerva.repository.retrofit

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

/** The continue-watching service; the account JWT goes as the Authorization value. */
interface ContentWatchingAPI {
    @GET("contentWatching")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun getContentWatching(
        @Header("Authorization") accountJWT: String
    ): Response<List<ContentModel>?>
}
