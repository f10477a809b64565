/*
 * Builds the navigation actions that leave the pre-login screen. One sends the user field and
 * password to the login screen as bundle arguments. The other reuses the graph-level
 * goToWebViewSsoPg direction.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.LoginV2GraphDirections
import ar.com.midarix.attv.android.myminerva.R

class PreLoginV2FragmentDirections private constructor() {
  private data class ActionPreLoginV2FragmentToLoginV2Fragment(
    val userField: String,
    val password: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_PreLoginV2Fragment_to_LoginV2Fragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, and its keys must match the argument names the
        // destination declares.
        val result = Bundle()
        result.putString("userField", this.userField)
        result.putString("password", this.password)
        return result
      }
  }

  companion object {
    fun actionPreLoginV2FragmentToLoginV2Fragment(userField: String, password: String):
        NavDirections = ActionPreLoginV2FragmentToLoginV2Fragment(userField, password)

    fun goToWebViewSsoPg(): NavDirections = LoginV2GraphDirections.goToWebViewSsoPg()
  }
}
