/*
 * Builds and shows InterstitialDialog after two checks, handing it the "don't show" key as an
 * argument and the listener directly.
 */
package ar.com.midarix.attv.android.myminerva.interstitial

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import ar.com.midarix.attv.android.myminerva.models.config.RemoteConfigModel
import ar.com.midarix.attv.android.myminerva.utils.Store

/** Shows an interstitial when the remote config enables it and the user hasn't asked not to see it again. */
object BaseInterstitialView {

    fun showInterstitial(
        notShowButtonKey: String,
        interstitialKey: String,
        interstitialSecondaryKey: String?,
        remoteConfigModel: RemoteConfigModel.Config.InterstitialLogicModel,
        listener: InterstitialDialog.InterstitialListener,
        fragmentManager: FragmentManager,
    ) {
        if (!remoteConfigModel.enabled) return
        // An empty key skips the stored check, and the dialog then offers no "don't show again"
        // button.
        if (notShowButtonKey.isNotEmpty() && Store.getBoolean(notShowButtonKey)) return
        InterstitialDialog().apply {
            arguments = Bundle().apply { putString(InterstitialDialog.ARG_NOT_SHOW_KEY, notShowButtonKey) }
            // The fragment tag is the secondary key when one is given, else the interstitial key.
            this.listener = listener
        }.show(fragmentManager, interstitialSecondaryKey ?: interstitialKey)
    }
}
