package ar.com.midarix.attv.android.myminerva.interstitial

import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.communicationTools.domain.models.Interstitial
import ar.com.valrorel.core.communicationTools.domain.useCases.DontShowAgainCommToolUseCase
import ar.com.valrorel.core.communicationTools.domain.useCases.GetInterstitialsUseCase
import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The home's interstitial: the stand-in serves the account only what it is meant for (not the
 * pack-only one), the page rules pick the home's, and "don't show again" keeps it hidden.
 */
@RunWith(RobolectricTestRunner::class)
class HomeInterstitialTest : WithStandIn("src/test/resources/steps/interstitial") {
    private fun interstitial(pageId: String): Interstitial? = runBlocking {
        val result = GlobalContext.get().get<GetInterstitialsUseCase>()(pageId).subscribeAndroid().first()
        (result as Either.Success).value
    }

    @Test
    fun theHomeInterstitialShowsUntilDontShowAgain() {
        TestSignIn.signIn(server)
        // the profile the core's login keeps
        Settings().putString("accountId", "1001-1")

        assertNull(interstitial("200"))
        assertEquals("int-estrenos", interstitial("100")?.id)
        GlobalContext.get().get<DontShowAgainCommToolUseCase>()("int-estrenos")
        assertNull(interstitial("100"))
    }
}
