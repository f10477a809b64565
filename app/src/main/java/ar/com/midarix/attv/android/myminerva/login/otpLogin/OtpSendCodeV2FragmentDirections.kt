/*
 * Exposes a single navigation action from this screen by delegating to the OTP graph's
 * goToWebSsoPg action.
 */
package ar.com.midarix.attv.android.myminerva.login.otpLogin

import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.NavGraphOtpDirections

class OtpSendCodeV2FragmentDirections private constructor() {
  companion object {
    fun goToWebSsoPg(): NavDirections = NavGraphOtpDirections.goToWebSsoPg()
  }
}
