/*
 * Forwards both of the login's actions to the login graph's directions, so the fragment uses the
 * graph's own action objects.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment

import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.LoginV2GraphDirections

class LoginV2FragmentDirections private constructor() {
  companion object {
    fun goToSendCodeV2(userField: String): NavDirections = LoginV2GraphDirections.goToSendCodeV2(userField)

    fun goToWebViewSsoPg(): NavDirections = LoginV2GraphDirections.goToWebViewSsoPg()
  }
}
