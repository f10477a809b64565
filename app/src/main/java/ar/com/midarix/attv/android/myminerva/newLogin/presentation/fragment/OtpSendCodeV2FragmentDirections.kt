/*
 * Exposes the navigation actions available from this fragment. Its only action delegates to the
 * graph-level action.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment

import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.LoginV2GraphDirections

class OtpSendCodeV2FragmentDirections private constructor() {
  companion object {
    fun goToWebViewSsoPg(): NavDirections = LoginV2GraphDirections.goToWebViewSsoPg()
  }
}
