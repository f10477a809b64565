package ar.com.midarix.attv.android.myminerva.models

import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem
import ar.com.midarix.attv.android.myminerva.exceptions.ContentNotFoundInStripe
import ar.com.midarix.attv.android.myminerva.exceptions.StripeNotFountInStripes

/** A stripe of a page with its items, as the page shows it. */
class StripeBulk(
    val stripe: Stripe? = null,
    val stripeItems: List<StripeItem> = emptyList(),
) {
    /** The item's 0-based place in this stripe. */
    @Throws(ContentNotFoundInStripe::class)
    fun getStripeItemPositionInStripe(stripeItem: StripeItem): Int =
        stripeItems.indexOf(stripeItem).takeIf { it >= 0 } ?: throw ContentNotFoundInStripe(stripeItem.title())
}

/** The stripe's 0-based place among the page's stripes. */
@Throws(StripeNotFountInStripes::class)
fun getStripeBulkPosition(stripeBulks: List<StripeBulk>, stripeBulk: StripeBulk): Int =
    stripeBulks.indexOf(stripeBulk).takeIf { it >= 0 } ?: throw StripeNotFountInStripes(stripeBulk.stripe?.title)

/** A stripe's configuration: its title, where it leads and how its items behave on a click. */
data class Stripe(
    val title: String = "",
    val stripeTarget: StripeTarget? = null,
    val style: Style = Style(),
) {
    data class Style(val configuration: List<Configuration> = emptyList())

    data class Configuration(val onClick: OnClickAction = OnClickAction.DETAILED_PAGE)
}
