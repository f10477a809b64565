package ar.com.midarix.attv.android.myminerva.dynamicStripe.models

import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem

/** An item of a dynamic stripe. */
open class DynamicStripeItem(private val title: String = "") : StripeItem {
    override fun title(): String = title
}
