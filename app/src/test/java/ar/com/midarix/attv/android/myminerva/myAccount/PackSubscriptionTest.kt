/*
 * Opens the two pack screens directly, each with the pack carried in its starting intent, and
 * checks what they render. The subscription test lets PackSubscriptionActivity.start build the
 * intent from a bare caller activity and replays it; the cancellation test builds the intent
 * itself, nesting the pack as a parcelable under "packModel" inside the "BundlePack" bundle extra.
 * Both screens fill in after loading, so each test waits with waitShowing for one text and then
 * checks the rest against that same snapshot.
 */
package ar.com.midarix.attv.android.myminerva.myAccount

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.await
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.disney.subscription.PackSubscriptionActivity
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation.PackCancellationActivity
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.getPacksInformation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pack screens started with the pack as their intent's bundle (BundlePack). */
@RunWith(RobolectricTestRunner::class)
class PackSubscriptionTest : WithStandIn() {

    /** Star+ on the older subscription screen: its landing and price; subscribing is refused unpaid (its error overlay). */
    @Test
    fun theOlderSubscriptionShowsThePackAndSubscribingIsRefused() {
        TestSignIn.signIn(server)
        Store.putString("email", "ana@example.com")
        val star = accountPacks().single { it.name == "Star+" }
        // The bare Activity is only the context start launches from; Robolectric records the
        // started intent instead of running it, so it is read back with nextStartedActivity and
        // built into the real screen.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PackSubscriptionActivity.start(caller, star)
        val activity = Robolectric.buildActivity(PackSubscriptionActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val root = { activity.window.decorView }
        val shown = waitShowing(root, "Suscribirme")
        assertTrue(shown.toString(), shown.containsAll(listOf("Pack Star+", "Disfrutá Star+", "Star+ por $1499 por mes")))

        // The terms box is checked directly before pressing Suscribirme, and that press is
        // followed by the confirmation dialog's positive button.
        root().findViewById<CheckBox>(R.id.checkTermsConditions).isChecked = true
        tap(root(), "Suscribirme")
        press(DialogInterface.BUTTON_POSITIVE)
        // await polls until errorProgress is non-null, that is until the error overlay exists
        // after the refused subscription.
        assertNotNull(await { activity.errorProgress })
    }

    /** Disney+'s cancellation screen tells how to cancel it, from the pack's cancellation landing. */
    @Test
    fun theCancellationShowsHowToCancelThePack() {
        TestSignIn.signIn(server)
        // check throws IllegalStateException if fetchConfig returns false; getPacksInformation
        // below depends on that loaded config.
        check(runBlocking { ConfigManager.fetchConfig() })
        val disney = getPacksInformation().single { it.isDisney() }
        val intent = Intent(RuntimeEnvironment.getApplication(), PackCancellationActivity::class.java)
            .putExtra("BundlePack", Bundle().apply { putParcelable("packModel", disney) })
        val activity = Robolectric.buildActivity(PackCancellationActivity::class.java, intent).setup().get()
        val shown = waitShowing({ activity.window.decorView }, "0800 555 3472")
        assertTrue(shown.toString(), shown.containsAll(listOf("Disney+", "Dar de baja Disney+", "Llamanos y te ayudamos con la baja.")))
    }
}
