package ar.com.midarix.attv.android.myminerva.models

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeConfig
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItemClickListener
import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItemLongClickListener
import ar.com.midarix.attv.android.myminerva.exceptions.ContentNotFoundInStripe
import ar.com.midarix.attv.android.myminerva.exceptions.StripeNotFountInStripes

/**
 * A stripe of a page with its items, as the page shows it: its load state and, once loaded, the
 * items with how a click on them is handled.
 */
class StripeBulk(
    val stripe: Stripe? = null,
    val stripeItems: List<StripeItem> = emptyList(),
    /** The stripe's id in its page. */
    val id: String = stripe?.title.orEmpty(),
    val isBanner: Boolean = false,
) {
    val stripeContentState = MutableLiveData(StripeContentState.INITIALIZING)
    val stripeItemsUiState = MutableLiveData<StripeItemsUiState>()

    fun isChannelsType(): Boolean = stripe?.isChannels == true

    /** Drops the observers that an earlier bind of this stripe left for that owner. */
    fun cleanObservers(owner: LifecycleOwner) {
        stripeContentState.removeObservers(owner)
        stripeItemsUiState.removeObservers(owner)
    }

    fun isTheSameAs(other: StripeBulk): Boolean = id == other.id

    fun isContentTheSameAs(other: StripeBulk): Boolean =
        stripe == other.stripe && stripeItems == other.stripeItems

    /** The item's 0-based place in this stripe. */
    @Throws(ContentNotFoundInStripe::class)
    fun getStripeItemPositionInStripe(stripeItem: StripeItem): Int =
        stripeItems.indexOf(stripeItem).takeIf { it >= 0 } ?: throw ContentNotFoundInStripe(stripeItem.title())
}

/** The loaded items of a stripe and what handles a click on them. */
class StripeItemsUiState(
    val stripeItems: List<StripeItem>,
    val stripeConfig: StripeConfig,
    val stripeItemClickListener: StripeItemClickListener,
    val stripeItemLongClickListener: StripeItemLongClickListener,
    val hasViewMoreItem: Boolean = false,
)

/** The stripe's 0-based place among the page's stripes. */
@Throws(StripeNotFountInStripes::class)
fun getStripeBulkPosition(stripeBulks: List<StripeBulk>, stripeBulk: StripeBulk): Int =
    stripeBulks.indexOf(stripeBulk).takeIf { it >= 0 } ?: throw StripeNotFountInStripes(stripeBulk.stripe?.title)

/** A stripe's configuration: its title, where it leads and how its items behave on a click. */
data class Stripe(
    val title: String = "",
    val stripeTarget: StripeTarget? = null,
    val style: Style = Style(),
    val isSuperHero: Boolean = false,
    val isChannels: Boolean = false,
) {
    data class Style(val configuration: List<Configuration> = emptyList())

    data class Configuration(
        val onClick: OnClickAction = OnClickAction.DETAILED_PAGE,
        val orientation: Orientation = Orientation.PORTRAIT,
    )
}
