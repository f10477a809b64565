package ar.com.valrorel.prm.data

import ar.com.midarix.attv.android.myminerva.TestCore
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import ar.com.valrorel.prm.domain.entity.ContentSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Content source and concurrency check of two devices of one account (limit 1) against the stand-in PRM. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrmConcurrencyTest : WithStandIn() {
    /**
     * Each call builds a new repository, i.e. another device on the same server.
     */
    private fun device() = TestCore.prm(server)

    private fun PrmRepositoryImpl.play(channel: String) = runBlocking {
        val source = getContentSource("TV_CHANNEL", channel, useSdk = true).first()
        assertTrue(source is Either.Success)
        val url = ((source as Either.Success<ContentSource>).value).contentUrl
        // The URL is the assertion's message, so a failure shows what came back.
        assertTrue(url, url.endsWith("/media/live/$channel/manifest.mpd"))
        // The Play check's result is returned to the test rather than asserted here, since the
        // refusal is expected.
        setConcurrencyCheck(ConcurrencyEvent.Play, useSdk = true).first()
    }

    @Test
    fun aSecondStreamPastTheAccountsLimitIsRefusedUntilTheFirstStops() = runBlocking {
        val tv = device()
        val phone = device()

        assertTrue(tv.play("101") is Either.Success)
        val refused = phone.play("102")
        // The cast throws if the phone's play was accepted instead.
        assertEquals("465", (refused as Either.Fail).value.statusCode)

        assertTrue(tv.setConcurrencyCheck(ConcurrencyEvent.Stop(0), useSdk = true).first() is Either.Success)
        assertTrue(phone.play("102") is Either.Success)
    }
}
