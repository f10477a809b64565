/*
 * Moves the login's two arguments between this class and a Bundle, both under the keys "userField"
 * and "password". Reading requires the user and lets the password default.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

/** The login's arguments: the user the pre-login took and a password (empty unless autofilled). */
data class LoginV2FragmentArgs(
  val userField: String,
  val password: String = ""
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("userField", this.userField)
    result.putString("password", this.password)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LoginV2FragmentArgs {
      bundle.setClassLoader(LoginV2FragmentArgs::class.java.classLoader)
      // A Bundle without "userField" throws an IllegalArgumentException with this message.
      val userField = requireNotNull(bundle.getString("userField")) { "Argument \"userField\" is missing." }
      // A missing password becomes an empty string, as the default gives.
      return LoginV2FragmentArgs(userField, bundle.getString("password").orEmpty())
    }
  }
}
