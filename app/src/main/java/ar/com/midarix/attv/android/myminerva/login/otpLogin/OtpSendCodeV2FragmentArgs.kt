/*
 * Holds this screen's three navigation arguments and converts them to and from a Bundle or
 * SavedStateHandle under the keys "codeReceiverState", "comeFromLogin" and "user".
 * codeReceiverState is required and may not be null, while comeFromLogin and user fall back to
 * false and null when their key is absent. On writing, a runtime check picks Parcelable, then
 * Serializable, storage for CodeReceiverState and throws UnsupportedOperationException if neither
 * applies. An enum passes through the Serializable branch because every Java enum is Serializable.
 */
package ar.com.midarix.attv.android.myminerva.login.otpLogin

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ar.com.midarix.attv.android.myminerva.login.CodeReceiverState
import java.io.Serializable

data class OtpSendCodeV2FragmentArgs(
  val codeReceiverState: CodeReceiverState,
  val comeFromLogin: Boolean = false,
  val user: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(CodeReceiverState::class.java)) {
      result.putParcelable("codeReceiverState", this.codeReceiverState as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CodeReceiverState::class.java)) {
      result.putSerializable("codeReceiverState", this.codeReceiverState as
          Serializable)
    } else {
      throw UnsupportedOperationException(CodeReceiverState::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("comeFromLogin", this.comeFromLogin)
    // A null user still writes the key, so fromBundle finds it and reads null back rather than
    // taking the default.
    result.putString("user", this.user)
    return result
  }

  /**
   * Uses the same keys and type rules as toBundle, so fromSavedStateHandle can read the result
   * back.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(CodeReceiverState::class.java)) {
      result.set("codeReceiverState", this.codeReceiverState as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CodeReceiverState::class.java)) {
      result.set("codeReceiverState", this.codeReceiverState as Serializable)
    } else {
      throw UnsupportedOperationException(CodeReceiverState::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("comeFromLogin", this.comeFromLogin)
    result.set("user", this.user)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OtpSendCodeV2FragmentArgs {
      // Without the app's class loader the bundle could fail to unmarshal the app's own
      // CodeReceiverState class.
      bundle.classLoader = OtpSendCodeV2FragmentArgs::class.java.classLoader
      val __codeReceiverState : CodeReceiverState?
      if (bundle.containsKey("codeReceiverState")) {
        if (Parcelable::class.java.isAssignableFrom(CodeReceiverState::class.java) ||
            Serializable::class.java.isAssignableFrom(CodeReceiverState::class.java)) {
          // The cast allows null so that the check below can report a null value with a clear
          // IllegalArgumentException.
          __codeReceiverState = bundle.get("codeReceiverState") as CodeReceiverState?
        } else {
          throw UnsupportedOperationException(CodeReceiverState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected just as a missing key is, but with a different
        // message.
        if (__codeReceiverState == null) {
          throw IllegalArgumentException("Argument \"codeReceiverState\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"codeReceiverState\" is missing and does not have an android:defaultValue")
      }
      val __comeFromLogin : Boolean
      if (bundle.containsKey("comeFromLogin")) {
        // Bundle.getBoolean returns false when the stored value is null, so a null here quietly
        // becomes false.
        __comeFromLogin = bundle.getBoolean("comeFromLogin")
      } else {
        __comeFromLogin = false
      }
      val __user : String?
      if (bundle.containsKey("user")) {
        __user = bundle.getString("user")
      } else {
        __user = null
      }
      return OtpSendCodeV2FragmentArgs(__codeReceiverState, __comeFromLogin, __user)
    }

    /**
     * Mirrors fromBundle, except that a comeFromLogin key holding null throws here instead of
     * becoming false.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        OtpSendCodeV2FragmentArgs {
      val __codeReceiverState : CodeReceiverState?
      if (savedStateHandle.contains("codeReceiverState")) {
        if (Parcelable::class.java.isAssignableFrom(CodeReceiverState::class.java) ||
            Serializable::class.java.isAssignableFrom(CodeReceiverState::class.java)) {
          __codeReceiverState = savedStateHandle.get<CodeReceiverState?>("codeReceiverState")
        } else {
          throw UnsupportedOperationException(CodeReceiverState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__codeReceiverState == null) {
          throw IllegalArgumentException("Argument \"codeReceiverState\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"codeReceiverState\" is missing and does not have an android:defaultValue")
      }
      val __comeFromLogin : Boolean?
      if (savedStateHandle.contains("comeFromLogin")) {
        // Typed Boolean? because a SavedStateHandle can hold null under this key.
        __comeFromLogin = savedStateHandle["comeFromLogin"]
        if (__comeFromLogin == null) {
          throw IllegalArgumentException("Argument \"comeFromLogin\" of type boolean does not support null values")
        }
      } else {
        __comeFromLogin = false
      }
      val __user : String?
      if (savedStateHandle.contains("user")) {
        // A null user is accepted because the property is nullable.
        __user = savedStateHandle["user"]
      } else {
        __user = null
      }
      return OtpSendCodeV2FragmentArgs(__codeReceiverState, __comeFromLogin, __user)
    }
  }
}
