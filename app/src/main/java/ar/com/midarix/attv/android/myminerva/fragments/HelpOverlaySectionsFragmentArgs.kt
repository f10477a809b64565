/*
 * Holds the arguments of a navigation destination: a required name and a hideBottomNav flag that
 * defaults to true. The to* methods write both values under the keys "name" and "hideBottomNav",
 * and the from* factories read those same keys back, so a round trip gives an equal instance.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HelpOverlaySectionsFragmentArgs(
  val name: String,
  val hideBottomNav: Boolean = true
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    // Both keys are always written, including a hideBottomNav of true, so a reader never needs the
    // default for a bundle built here.
    val result = Bundle()
    result.putString("name", this.name)
    result.putBoolean("hideBottomNav", this.hideBottomNav)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("name", this.name)
    result.set("hideBottomNav", this.hideBottomNav)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HelpOverlaySectionsFragmentArgs {
      // Sets this class's loader on the bundle before any value is read, so unparcelling uses the
      // app's classes.
      bundle.setClassLoader(HelpOverlaySectionsFragmentArgs::class.java.classLoader)
      val __name : String?
      if (bundle.containsKey("name")) {
        __name = bundle.getString("name")
        if (__name == null) {
          throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
        }
      } else {
        // name has no default, so a missing key is an error rather than a fallback.
        throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
      }
      val __hideBottomNav : Boolean
      if (bundle.containsKey("hideBottomNav")) {
        __hideBottomNav = bundle.getBoolean("hideBottomNav")
      } else {
        // Example: a bundle holding only name = "intro" gives
        // HelpOverlaySectionsFragmentArgs("intro", true).
        __hideBottomNav = true
      }
      return HelpOverlaySectionsFragmentArgs(__name, __hideBottomNav)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        HelpOverlaySectionsFragmentArgs {
      val __name : String?
      if (savedStateHandle.contains("name")) {
        __name = savedStateHandle["name"]
        if (__name == null) {
          throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
      }
      val __hideBottomNav : Boolean?
      if (savedStateHandle.contains("hideBottomNav")) {
        __hideBottomNav = savedStateHandle["hideBottomNav"]
        // A key that is present but holds null is rejected here instead of falling back to true;
        // only an absent key takes the default.
        if (__hideBottomNav == null) {
          throw IllegalArgumentException("Argument \"hideBottomNav\" of type boolean does not support null values")
        }
      } else {
        __hideBottomNav = true
      }
      return HelpOverlaySectionsFragmentArgs(__name, __hideBottomNav)
    }
  }
}
