package ar.com.midarix.attv.android.myminerva.dynamicStripe.models

import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem

/** A banner of a stripe. */
open class Banner(private val title: String = "") : StripeItem {
    override fun title(): String = title
}
