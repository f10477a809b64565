/*
 * Holds a stripe content's fields. imageUrl is the poster DynamicStripeAdapter loads.
 */
package ar.com.midarix.attv.android.myminerva.dynamicStripe.models

import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem

/** A content of a stripe, with what its click events report. */
open class Content(
    val title: String = "",
    val isDisney: Boolean = false,
    val contentType: String = "",
    val distributor: String = "",
    val id: String = "",
    val type: String = "",
    val uri: String = "",
    val isRestricted: Boolean = false,
    val imageUrl: String = "",
) : StripeItem {
    /**
     * StripeItem's title, which the adapter shows and DIFF compares.
     */
    override fun title(): String = title

    fun id(): String = id

    fun type(): String = type
}
