package ar.com.midarix.attv.android.myminerva.dynamicStripe

import ar.com.midarix.attv.android.myminerva.models.ParentalControl

/** An item of a stripe (a content, a banner, a dynamic item); its title is what analytics reports. */
interface StripeItem {
    fun title(): String

    /** The item as the given parental control shows it (its lock follows the setting). */
    fun onParentalControlUpdated(parentalControl: ParentalControl): StripeItem = this
}
