package ar.com.midarix.attv.android.myminerva.myAccount

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import kotlinx.coroutines.MainScope
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.await
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.texts
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.fragments.PageFragmentArgs
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.useCase.PackSubscriptionListResult
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCase
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCaseParams
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The account's OTT packs as the subscriptions list gets them (the OTT services through the app's use case). */
internal fun accountPacks(email: String = "ana@example.com"): List<PackModel> {
    check(runBlocking { ConfigManager.fetchConfig() })
    val useCase = GlobalContext.get().get<PacksSubscriptionUseCase>()
    useCase.execute(PacksSubscriptionUseCaseParams.ParametersSubscriptionPacksParams(MainScope(), Dispatchers.IO, email))
    return await { (useCase.result.value as? PackSubscriptionListResult.PackSubscriptionListSuccess)?.packs }
}

/** Lets the device's clock run (image loads retry after a delay) until root shows text; the texts then shown. */
internal fun waitShowing(root: () -> View, text: String): List<String> {
    val end = System.nanoTime() + 30_000_000_000L
    while (!texts(root()).contains(text) && System.nanoTime() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    return texts(root())
}

/** Presses a button of the dialog on top (an AlertDialog of either kind). */
internal fun press(button: Int) {
    val dialog: Dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    ((dialog as? androidx.appcompat.app.AlertDialog)?.getButton(button) ?: (dialog as android.app.AlertDialog).getButton(button)).performClick()
}

/**
 * A page opened for a Disney group pack the account lacks (the page's pack arguments): its dialog's
 * Ver pack opens the pack's landing, which shows the offer from the OTT services; subscribing,
 * once the terms are accepted, is refused unpaid (the cart product gets 460) and the landing shows
 * its error with the code.
 */
@RunWith(RobolectricTestRunner::class)
class PackLandingTest : WithStandIn() {
    @Test
    fun aMissingPackOpensItsLandingAndSubscribingIsRefused() {
        TestSignIn.signIn(server)
        TestSignIn.online()
        val star = accountPacks().single { it.name == "Star+" }
        val app = RuntimeEnvironment.getApplication()
        val extras = PageFragmentArgs(isKidsPackDisneyGroup = true, kidsPackModel = star).toBundle()
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtras(extras)).setup()
        press(DialogInterface.BUTTON_POSITIVE)

        val landing = Robolectric.buildActivity(HomeActivity::class.java, await { shadowOf(app).nextStartedActivity }).setup().get()
        val root = { landing.window.decorView }
        val shown = waitShowing(root, "Lo mejor de Star+")
        assertTrue(shown.toString(), shown.containsAll(listOf("Star+", "Todo Star+ por $1499 por mes", "Deportes en vivo", "Montaña roja")))

        root().findViewById<CheckBox>(R.id.checkTermsConditions).isChecked = true
        tap(root(), "Suscribirme")
        press(DialogInterface.BUTTON_POSITIVE)
        val error = waitFor(root, "Código de error: OTT-460")
        assertTrue(error.toString(), error.contains(landing.getString(R.string.subscription_empty_message)))
    }
}
