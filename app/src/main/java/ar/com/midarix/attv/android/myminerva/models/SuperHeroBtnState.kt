package ar.com.midarix.attv.android.myminerva.models

// Action offered by the main button of a highlighted (super hero) stripe item.
sealed class SuperHeroBtnState {
    object None : SuperHeroBtnState()
    object Play : SuperHeroBtnState()
    object PlayLive : SuperHeroBtnState()
    object PlayDisneyGroup : SuperHeroBtnState()
    object Continue : SuperHeroBtnState()
    object Explore : SuperHeroBtnState()
    object MoreInfo : SuperHeroBtnState()
    object RentAndNotPurchased : SuperHeroBtnState()
    object ViewMore : SuperHeroBtnState()
}
