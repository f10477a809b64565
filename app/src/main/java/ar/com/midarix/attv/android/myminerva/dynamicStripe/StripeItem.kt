package ar.com.midarix.attv.android.myminerva.dynamicStripe

/** An item of a stripe (a content, a banner, a dynamic item); its title is what analytics reports. */
interface StripeItem {
    fun title(): String
}
