/*
 * Holds the one navigation argument, hideBottomNav, for the profiles user screen and converts it
 * to and from a Bundle or a SavedStateHandle under the key "hideBottomNav". Both readers fall back
 * to true when the key is absent, the same as the constructor default.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ProfilesUserFragmentArgs(
    val hideBottomNav: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("hideBottomNav", this.hideBottomNav)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("hideBottomNav", this.hideBottomNav)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfilesUserFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = ProfilesUserFragmentArgs::class.java.classLoader
            val __hideBottomNav : Boolean
            // getBoolean alone would return false for a missing key, so the containsKey check is
            // what keeps the default at true.
            if (bundle.containsKey("hideBottomNav")) {
                __hideBottomNav = bundle.getBoolean("hideBottomNav")
            } else {
                __hideBottomNav = true
            }
            return ProfilesUserFragmentArgs(__hideBottomNav)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProfilesUserFragmentArgs {
            val __hideBottomNav : Boolean?
            if (savedStateHandle.contains("hideBottomNav")) {
                __hideBottomNav = savedStateHandle["hideBottomNav"]
                // A handle can hold an explicit null under the key, and contains still reports it
                // as present; that case throws instead of falling back to true.
                if (__hideBottomNav == null) {
                    throw IllegalArgumentException("Argument \"hideBottomNav\" of type boolean does not support null values")
                }
            } else {
                __hideBottomNav = true
            }
            return ProfilesUserFragmentArgs(__hideBottomNav)
        }
    }
}
