/*
 * Builds the account's pack by signing in, fetching the config and the OTT services, and then
 * joining the pack that isDisney picks from getPacksInformation with its matching package. Each
 * test opens a landing fragment on that pack through homeGraphAt and drives its buttons and
 * dialogs. The second test then reads the services again to see the server's changed state.
 */
package ar.com.midarix.attv.android.myminerva.myAccount

import android.content.DialogInterface
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.ottsFan.NewPackOfferModel
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.activeLanding.NewPackActiveLandingFragmentArgs
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.activeLanding.PackActiveLandingFragmentArgs
import ar.com.midarix.attv.android.myminerva.repository.DisneyPacksRepository
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.getPacksInformation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The account's active Disney+ pack (its config joined to its OTT services' package, as the
 * subscriptions list opens it): the active landings show its state and what it gives.
 */
@RunWith(RobolectricTestRunner::class)
class PackActiveLandingTest : WithStandIn() {

    /**
     * The cast to NetResult.Success throws if the repository returns any other result, which fails
     * the test at that point.
     */
    private fun services(): NewPackOfferModel =
        (runBlocking { GlobalContext.get().get<DisneyPacksRepository>().disneyPacksGetOttServices("ana@example.com") } as NetResult.Success).data

    /**
     * Sign-in, online state and the stored email are all set before the config fetch and the
     * services call; check fails the test if fetchConfig reports false.
     */
    private fun disney(): PackModel {
        TestSignIn.signIn(server)
        TestSignIn.online()
        Store.putString("email", "ana@example.com")
        check(runBlocking { ConfigManager.fetchConfig() })
        val services = services()
        // single throws unless exactly one pack matches isDisney and exactly one package has the
        // pack's name; setOttPackInformation then joins that package with the answer's offering
        // token and cancelling data.
        return getPacksInformation().single { it.isDisney() }.apply {
            setOttPackInformation(services.packages.single { it.packageName == name }, services.offeringToken, services.cancelling)
        }
    }

    /** Its upgrade card's Conocé más opens the upgrade's landing, and subscribing there is refused unpaid. */
    @Test
    fun theStandardPackOffersItsUpgradeAndSubscribingIsRefused() {
        val pack = disney()
        // Only the activity is kept from homeGraphAt's pair; root reads its decor view again on
        // each call, so every search sees the current screen.
        val activity = homeGraphAt(R.id.new_pack_active_landing_fragment, NewPackActiveLandingFragmentArgs(pack).toBundle(), R.style.Theme_Flow).first.get()
        val root = { activity.window.decorView }
        // The active landing is expected to show the plan, the payment, the screen count and the
        // cancel button before the upgrade card is tapped.
        val active = waitShowing(root, "Pack activo")
        assertTrue(active.toString(), active.containsAll(listOf("Disney+ Standard", "Tu pago", "Hasta 4 pantallas a la vez", "Cancelar suscripción")))

        tap(root(), "Conocé más")
        val offer = waitShowing(root, "Disney+ Premium")
        assertTrue(offer.toString(), offer.containsAll(listOf("$2999", "Estrenos en 4K", "Lo que vas a ver")))
        // Confirming the subscription dialog with the positive button is expected to end in the
        // OTT-460 error code shown together with the empty-subscription message.
        tap(root(), "Suscribirme")
        press(DialogInterface.BUTTON_POSITIVE)
        val error = waitShowing(root, "Código de error: OTT-460")
        assertTrue(error.toString(), error.contains(activity.getString(R.string.subscription_empty_message)))
    }

    /** Its cancellation, confirmed, is asked to the purchase service; the OTT services then tell it pending. */
    @Test
    fun cancellingThePackAsksForItsCancellation() {
        val pack = disney()
        // This test opens pack_active_landing_fragment with PackActiveLandingFragmentArgs, while
        // the first test uses the new fragment with its own args class.
        val activity = homeGraphAt(R.id.pack_active_landing_fragment, PackActiveLandingFragmentArgs(pack).toBundle(), R.style.Theme_Flow).first.get()
        val root = { activity.window.decorView }
        waitShowing(root, "Pack activo")

        tap(root(), "Cancelar suscripción")
        // After the confirmation the landing shows the cancellation-requested text, and a fresh
        // services call reports the package as PENDING_DEACTIVATION, so the request reached the
        // server's state.
        press(DialogInterface.BUTTON_POSITIVE)
        val requested = activity.getString(R.string.cancellation_requested)
        assertTrue(waitShowing(root, requested).contains(requested))
        assertEquals(NewPackOfferModel.Status.PENDING_DEACTIVATION, services().packages.single { it.packageName == "Disney+" }.status)
    }
}
