/*
 * Holds the single navigation argument hideBottomNav, which defaults to true. It converts that
 * value to and from a Bundle or a SavedStateHandle, always under the key "hideBottomNav".
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HelpOverlayIntersticialFragmentArgs(
  val hideBottomNav: Boolean = true
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("hideBottomNav", this.hideBottomNav)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("hideBottomNav", this.hideBottomNav)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HelpOverlayIntersticialFragmentArgs {
      bundle.setClassLoader(HelpOverlayIntersticialFragmentArgs::class.java.classLoader)
      val __hideBottomNav : Boolean
      // A missing key falls back to true, which matches the constructor default. Bundle.getBoolean
      // alone would return false for an absent key, so the containsKey check is what keeps the
      // default.
      if (bundle.containsKey("hideBottomNav")) {
        __hideBottomNav = bundle.getBoolean("hideBottomNav")
      } else {
        __hideBottomNav = true
      }
      return HelpOverlayIntersticialFragmentArgs(__hideBottomNav)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        HelpOverlayIntersticialFragmentArgs {
      val __hideBottomNav : Boolean?
      if (savedStateHandle.contains("hideBottomNav")) {
        __hideBottomNav = savedStateHandle["hideBottomNav"]
        // A key that is present but holds null is rejected instead of defaulted, because the
        // argument is a non-null Boolean. Only an absent key gets true.
        if (__hideBottomNav == null) {
          throw IllegalArgumentException("Argument \"hideBottomNav\" of type boolean does not support null values")
        }
      } else {
        __hideBottomNav = true
      }
      return HelpOverlayIntersticialFragmentArgs(__hideBottomNav)
    }
  }
}
