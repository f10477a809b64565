package ar.com.midarix.attv.android.myminerva.api

import ar.com.midarix.attv.android.myminerva.models.ContentSourceModel
import ar.com.valrorel.prm.data.remote.api.CONTENT_SOURCE
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The PRM's services as the app's Retrofit calls them (the path and query of the core's ContentSourceService). */
object PRMApi {
    /** A content's source: its stream and DRM data. */
    interface Content {
        @GET(CONTENT_SOURCE)
        fun getContentSource(
            @Header("Authorization") jwt: String,
            @Query("id") id: String,
            @Query("type") contentType: String,
            @Query("drmId") drmId: String
        ): Call<ContentSourceModel>
    }
}
