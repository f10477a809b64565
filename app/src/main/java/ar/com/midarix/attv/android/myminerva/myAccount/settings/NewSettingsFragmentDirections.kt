/*
 * Each factory wraps its flag in a private data class. That class reports the action's id and a
 * new Bundle holding the flag under "hideBottomNav", so the target screen reads it from that key.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.R

/** The settings' actions: the download quality and the data use screens. */
class NewSettingsFragmentDirections private constructor() {
    private data class GoToQualityDownloadSettings(
        val hideBottomNav: Boolean = true
    ) : NavDirections {
        override val actionId = R.id.go_to_quality_download_settings

        /**
         * Built on each read from the current field.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putBoolean("hideBottomNav", hideBottomNav) }
    }

    private data class GoToNetworkSettings(
        val hideBottomNav: Boolean = true
    ) : NavDirections {
        override val actionId = R.id.go_to_network_settings

        override val arguments: Bundle
            get() = Bundle().apply { putBoolean("hideBottomNav", hideBottomNav) }
    }

    companion object {
        /**
         * Hides the bottom navigation by default; pass false to keep it shown.
         */
        fun goToQualityDownloadSettings(hideBottomNav: Boolean = true): NavDirections =
            GoToQualityDownloadSettings(hideBottomNav)

        fun goToNetworkSettings(hideBottomNav: Boolean = true): NavDirections =
            GoToNetworkSettings(hideBottomNav)
    }
}
