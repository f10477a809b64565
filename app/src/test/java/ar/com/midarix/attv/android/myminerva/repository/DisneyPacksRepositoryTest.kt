/*
 * Calls the packs repository against the server's /ott/v3/ path and checks how it maps replies
 * into NetResult. Listings come back as Success with their packages, and refused requests as Error
 * carrying the HTTP code, 460 in both cases here.
 */
package ar.com.midarix.attv.android.myminerva.repository

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.ottsFan.NewPackOfferModel
import ar.com.midarix.attv.android.myminerva.repository.imple.DisneyPacksRepositoryImpl
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DisneyPacksAPI
import kotlinx.coroutines.runBlocking
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create

class DisneyPacksRepositoryTest : WithStandIn() {
    private val retrofit = Retrofit.Builder().baseUrl(server.url() + "/ott/v3/")
        .addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * Both arguments are Retrofit interfaces made from one instance; the reified create extension
     * takes each type from the constructor's parameter.
     */
    private val repository = DisneyPacksRepositoryImpl(retrofit.create(), retrofit.create())

    @Test
    fun theAccountsOttServicesComeFromTheService() = runBlocking {
        val services = repository.disneyPacksGetOttServices("ana@example.com") as NetResult.Success
        assertEquals(listOf("Disney+", "Star+"), services.data.packages.map { it.packageName })
        assertEquals(NewPackOfferModel.Status.INACTIVE, services.data.packages[1].status)
        assertEquals(460, (repository.disneyPacksGetOttServices("nobody@example.com") as NetResult.Error).code)
    }

    @Test
    fun onlyAProductAlreadyBoughtIsLinkedAndNothingElseIsSold() = runBlocking {
        val linked = repository.disneyPacksSubscribeCartProduct(DisneyPacksAPI.CartProductParams("tok-ana", "pid-disney-std"))
        assertEquals("UNLINKED", (linked as NetResult.Success).data.status)
        val refused = repository.disneyPacksSubscribeCartProduct(DisneyPacksAPI.CartProductParams("tok-ana", "pid-star"))
        assertEquals(460, (refused as NetResult.Error).code)
    }
}
