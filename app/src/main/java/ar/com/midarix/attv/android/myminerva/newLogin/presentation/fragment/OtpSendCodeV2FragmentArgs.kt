/*
 * Carries one required string, userField, to this destination. The same key is used when writing
 * to or reading from a Bundle or a SavedStateHandle, so the two forms round-trip. Both readers
 * throw IllegalArgumentException when the key is absent or holds null. No default value exists.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OtpSendCodeV2FragmentArgs(
  val userField: String,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("userField", this.userField)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("userField", this.userField)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OtpSendCodeV2FragmentArgs {
      // Sets the class loader before any value is read from the bundle.
      bundle.setClassLoader(OtpSendCodeV2FragmentArgs::class.java.getClassLoader())
      val __userField : String?
      if (bundle.containsKey("userField")) {
        __userField = bundle.getString("userField")
        // A key that is present but maps to null is rejected, just like a missing key.
        if (__userField == null) {
          throw IllegalArgumentException("Argument \"userField\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userField\" is missing and does not have an android:defaultValue")
      }
      return OtpSendCodeV2FragmentArgs(__userField)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OtpSendCodeV2FragmentArgs {
      val __userField : String?
      if (savedStateHandle.contains("userField")) {
        // The value is read as a nullable String, so a stored null reaches the check below rather
        // than failing the cast.
        __userField = savedStateHandle["userField"]
        if (__userField == null) {
          throw IllegalArgumentException("Argument \"userField\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userField\" is missing and does not have an android:defaultValue")
      }
      return OtpSendCodeV2FragmentArgs(__userField)
    }
  }
}
