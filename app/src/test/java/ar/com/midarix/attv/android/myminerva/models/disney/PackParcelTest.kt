/*
 * Writes pack models into a Parcel with writeToParcel and reads them back through their CREATOR,
 * checking that every field compared comes back equal.
 */
package ar.com.midarix.attv.android.myminerva.models.disney

import android.os.Parcel
import ar.com.midarix.attv.android.myminerva.models.PackRequestTokenModel
import ar.com.midarix.attv.android.myminerva.myAccount.subscriptions.disney.transition.PackAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// PackModel writes these with writeToParcel and reads them back through CREATOR. A plain
// Application is enough here, so the app's start does not run.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PackParcelTest {

    /**
     * roundTrip rewinds the parcel to position 0 between the write and the read; without that, the
     * read would start after the written data. The finally block recycles the parcel even when a
     * read throws.
     */
    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        try {
            write(parcel)
            parcel.setDataPosition(0)
            return read(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun cartProductKeepsItsLinkState() {
        // The nested PackRequestTokenModel is written inside the cart product, so its status
        // string has to come back along with the outer enum and URL.
        val unlinked = PackCartProductModel(
            PackRequestTokenModel("200", "UNLINKED", "https://partner.example/link"),
            CartProductTokenStatus.UNLINKED,
            "https://partner.example/link"
        )
        val back = roundTrip({ unlinked.writeToParcel(it, 0) }, { PackCartProductModel.CREATOR.createFromParcel(it) })
        assertEquals(CartProductTokenStatus.UNLINKED, back.tokenStatus)
        assertEquals("https://partner.example/link", back.cartProductUrl)
        assertEquals("UNLINKED", back.cartProduct.status)
    }

    @Test
    fun packAnalyticsKeepsEveryScreenName() {
        val analytics = PackAnalytics("linked", "unlinked", "mailLinked", "mailUnlinked")
        // The four screen names are all distinct, so two of them swapped between write and read
        // would show up as a mismatch in equals.
        assertEquals(analytics, roundTrip({ analytics.writeToParcel(it, 0) }, { PackAnalytics.CREATOR.createFromParcel(it) }))
    }
}
