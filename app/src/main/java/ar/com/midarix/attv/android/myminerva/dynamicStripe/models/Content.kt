package ar.com.midarix.attv.android.myminerva.dynamicStripe.models

import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem

/** A content of a stripe, with what its click events report and what opens it (id, type, uri). */
open class Content(
    val title: String = "",
    val isDisney: Boolean = false,
    val contentType: String = "",
    val distributor: String = "",
    val id: String = "",
    val uri: String = "",
    val imageUrl: String = "",
) : StripeItem {
    override fun title(): String = title
}
