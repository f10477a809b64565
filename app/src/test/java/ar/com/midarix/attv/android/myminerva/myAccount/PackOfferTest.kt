/*
 * Checks the pack offer at two levels: the packs the loaded config names, and the offer and token
 * calls of DisneyPacksRepositoryImpl made straight over Retrofit against the test server. The
 * configured Disney pack's name is compared, upper-cased, with the offer's status, so the config
 * and the offer service must agree on the pack.
 */
package ar.com.midarix.attv.android.myminerva.myAccount

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.imple.DisneyPacksRepositoryImpl
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.getPacksInformation
import kotlinx.coroutines.runBlocking
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create

/** The start's config names the packs a content's play opens (the remote config joined to the packs' config); the OTT offer tells which one and its link state. */
@RunWith(RobolectricTestRunner::class)
class PackOfferTest : WithStandIn() {
    @Test
    fun anOfferedPackIsOneOfTheConfiguredPacksAndItsTokenIsUnlinked() = runBlocking {
        assertTrue(ConfigManager.fetchConfig())
        // getPacksInformation reads the config loaded just above, and single throws unless exactly
        // one configured pack answers isDisney.
        val pack = getPacksInformation().single { it.isDisney() }
        assertEquals("Disney+" to "Disney+", pack.name to pack.tvnProvider)
        assertEquals("Las películas y series de Disney+", pack.description)

        // The base URL ends in a slash, which Retrofit requires of a base URL.
        val retrofit = Retrofit.Builder().baseUrl(server.url() + "/ott/v3/").addConverterFactory(GsonConverterFactory.create()).build()
        val packs = DisneyPacksRepositoryImpl(retrofit.create(), retrofit.create())
        // The cast and !! fail the test right here on an error result or missing data.
        val offer = (packs.disneyPacksGetOffer("ana@example.com", false) as NetResult.Success).data!!
        assertEquals(pack.name.uppercase(), offer.status)
        val token = (packs.disneyPacksRequestToken(offer.token) as NetResult.Success).data!!
        assertEquals("UNLINKED", token.status)
        // The same call for the other account is an error, so the offer depends on the email
        // passed.
        assertTrue(packs.disneyPacksGetOffer("1155550000", false) is NetResult.Error)
    }
}
