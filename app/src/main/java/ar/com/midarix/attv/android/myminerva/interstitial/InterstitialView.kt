package ar.com.midarix.attv.android.myminerva.interstitial

import java.io.Serializable

/** What InterstitialDialogUI shows of an interstitial. */
data class InterstitialView(
    val id: String,
    val title: String,
    val subtitle: String,
    val buttonTitle: String,
    val imageURL: String,
    val dontShowAgainVisible: Boolean,
    val redirectButtonVisible: Boolean
) : Serializable
