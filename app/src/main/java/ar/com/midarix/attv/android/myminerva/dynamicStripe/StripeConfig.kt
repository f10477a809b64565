package ar.com.midarix.attv.android.myminerva.dynamicStripe

import ar.com.midarix.attv.android.myminerva.models.OnClickAction
import ar.com.midarix.attv.android.myminerva.models.Orientation

/** How a stripe draws its items and what a click on them does. */
data class StripeConfig(
    val orientation: Orientation = Orientation.PORTRAIT,
    val isHome: Boolean = false,
    val onClick: OnClickAction = OnClickAction.DETAILED_PAGE,
)
