package ar.com.midarix.attv.android.myminerva.models

// A flex offer as listed in the pack landing, with its selection state.
data class FlexOfferItem(
    val model: FlexOfferModel,
    var isSelected: Boolean = false
) {
    val isOneDayDuration: Boolean
        get() = model.offerDuration == 1

    val isPromoType: Boolean
        get() = model.hasPromo()

    val isHbo: Boolean
        get() = model.offer.contains("HBO", ignoreCase = true)
}
