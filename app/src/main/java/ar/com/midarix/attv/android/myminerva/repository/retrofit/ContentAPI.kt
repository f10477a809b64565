package ar.com.midarix.attv.android.myminerva.repository.retrofit

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.PurchaseParams
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST

/** The content REST service: the account's favourites (the body names the label and the content). */
interface ContentAPI {
    /** The purchase (rent) of a content: the resources it plays from once bought. */
    @POST("content/purchase")
    fun purchase(@Header("Authorization") accountJWT: String, @Body params: PurchaseParams): Call<MutableList<ContentModel.Resource>>

    @POST("content/favorites")
    fun addFav(@Header("Authorization") accountJWT: String, @Body body: RequestBody): Call<String?>

    @HTTP(method = "DELETE", path = "content/favorites", hasBody = true)
    fun delFav(@Header("Authorization") accountJWT: String, @Body body: RequestBody): Call<String?>
}
