/*
 * Supplies navigation directions for two global login-graph actions: the web-view action carries
 * no arguments, while the send-code action carries the user field.
 */
package ar.com.midarix.attv.android.myminerva

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/** The login_v2_graph's global actions. */
class LoginV2GraphDirections private constructor() {
  private data class GoToSendCodeV2(
    val userField: String
  ) : NavDirections {
    override val actionId: Int = R.id.go_to_send_code_v2

    /**
     * Each read builds a new Bundle, and the "userField" key must match the destination's argument
     * name.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userField", this.userField)
        return result
      }
  }

  companion object {
    fun goToWebViewSsoPg(): NavDirections = ActionOnlyNavDirections(R.id.go_to_web_view_sso_pg)

    fun goToSendCodeV2(userField: String): NavDirections = GoToSendCodeV2(userField)
  }
}
