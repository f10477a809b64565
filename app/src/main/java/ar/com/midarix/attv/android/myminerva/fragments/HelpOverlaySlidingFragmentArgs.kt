/*
 * Holds the single optional hideBottomNav argument, defaulting to true, and converts it to and
 * from a Bundle or SavedStateHandle under the key "hideBottomNav".
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HelpOverlaySlidingFragmentArgs(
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
    fun fromBundle(bundle: Bundle): HelpOverlaySlidingFragmentArgs {
      // Sets this class's loader on the bundle before reading, as HelpOverlaySectionsFragmentArgs
      // does.
      bundle.setClassLoader(HelpOverlaySlidingFragmentArgs::class.java.classLoader)
      val __hideBottomNav : Boolean
      if (bundle.containsKey("hideBottomNav")) {
        __hideBottomNav = bundle.getBoolean("hideBottomNav")
      } else {
        // An empty bundle yields HelpOverlaySlidingFragmentArgs(true), matching the constructor
        // default.
        __hideBottomNav = true
      }
      return HelpOverlaySlidingFragmentArgs(__hideBottomNav)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        HelpOverlaySlidingFragmentArgs {
      val __hideBottomNav : Boolean?
      if (savedStateHandle.contains("hideBottomNav")) {
        __hideBottomNav = savedStateHandle["hideBottomNav"]
        // Only an absent key falls back to true; a key stored with null is rejected.
        if (__hideBottomNav == null) {
          throw IllegalArgumentException("Argument \"hideBottomNav\" of type boolean does not support null values")
        }
      } else {
        __hideBottomNav = true
      }
      return HelpOverlaySlidingFragmentArgs(__hideBottomNav)
    }
  }
}
