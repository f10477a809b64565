package ar.com.midarix.attv.android.myminerva.dynamicStripe.models

import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem

/** The last item of a stripe that has more than it shows: opens the stripe's full list. */
class ViewMoreItem(private val title: String = "") : StripeItem {
    override fun title(): String = title
}
