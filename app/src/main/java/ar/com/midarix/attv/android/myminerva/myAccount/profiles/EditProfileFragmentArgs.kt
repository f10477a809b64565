/*
 * Holds the navigation arguments for the profile edit screen and converts them to and from a
 * Bundle and a SavedStateHandle under the same four keys. When a key is absent, the readers fall
 * back to the same values as the constructor defaults, so a round trip gives an equal object. At
 * runtime, reflection decides whether Account is stored as Parcelable or Serializable, and both
 * writers and readers apply the same check.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.profiles

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import ar.com.midarix.attv.android.myminerva.models.Account

import java.io.Serializable

/**
 * These defaults must stay in step with the fallbacks in fromBundle and fromSavedStateHandle, or a
 * missing key would decode differently from a freshly built instance.
 */
data class EditProfileFragmentArgs(
    val hideBottomNav: Boolean = true,
    val isEditProfile: Boolean = true,
    val isMainAccount: Boolean = false,
    val account: Account? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("hideBottomNav", this.hideBottomNav)
        result.putBoolean("isEditProfile", this.isEditProfile)
        result.putBoolean("isMainAccount", this.isMainAccount)
        // Parcelable is tested first, so an Account that implements both is stored as Parcelable.
        // If it implements neither, the key is not written and fromBundle returns a null account.
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
            // A null account is still written under the key, so fromBundle finds the key and reads
            // null.
            result.putParcelable("account", this.account as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
            result.putSerializable("account", this.account as Serializable?)
        }
        return result
    }

    /**
     * Uses the same keys and type choice as toBundle, so fromSavedStateHandle reads back what this
     * writes.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("hideBottomNav", this.hideBottomNav)
        result.set("isEditProfile", this.isEditProfile)
        result.set("isMainAccount", this.isMainAccount)
        if (Parcelable::class.java.isAssignableFrom(Account::class.java)) {
            result.set("account", this.account as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Account::class.java)) {
            result.set("account", this.account as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditProfileFragmentArgs {
            // The class loader is set before any read so that a parceled Account can be rebuilt
            // from this app's classes.
            bundle.classLoader = EditProfileFragmentArgs::class.java.classLoader
            val __hideBottomNav : Boolean
            if (bundle.containsKey("hideBottomNav")) {
                __hideBottomNav = bundle.getBoolean("hideBottomNav")
            } else {
                __hideBottomNav = true
            }
            val __isEditProfile : Boolean
            if (bundle.containsKey("isEditProfile")) {
                __isEditProfile = bundle.getBoolean("isEditProfile")
            } else {
                __isEditProfile = true
            }
            val __isMainAccount : Boolean
            if (bundle.containsKey("isMainAccount")) {
                __isMainAccount = bundle.getBoolean("isMainAccount")
            } else {
                __isMainAccount = false
            }
            val __account : Account?
            if (bundle.containsKey("account")) {
                if (Parcelable::class.java.isAssignableFrom(Account::class.java) ||
                        Serializable::class.java.isAssignableFrom(Account::class.java)) {
                    // bundle.get returns whatever is stored under the key, so a value of another
                    // type fails the cast with ClassCastException.
                    __account = bundle.get("account") as Account?
                } else {
                    // A bundle built by toBundle never reaches this throw, because toBundle writes
                    // no account key when neither interface matches. Only bundles from elsewhere
                    // can trigger it.
                    throw UnsupportedOperationException(Account::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __account = null
            }
            return EditProfileFragmentArgs(__hideBottomNav, __isEditProfile, __isMainAccount, __account)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditProfileFragmentArgs {
            val __hideBottomNav : Boolean?
            if (savedStateHandle.contains("hideBottomNav")) {
                // A SavedStateHandle can hold an explicit null under a key, so a boolean key that
                // is present but null is rejected, not replaced by the default.
                __hideBottomNav = savedStateHandle["hideBottomNav"]
                if (__hideBottomNav == null) {
                    throw IllegalArgumentException("Argument \"hideBottomNav\" of type boolean does not support null values")
                }
            } else {
                __hideBottomNav = true
            }
            val __isEditProfile : Boolean?
            if (savedStateHandle.contains("isEditProfile")) {
                __isEditProfile = savedStateHandle["isEditProfile"]
                if (__isEditProfile == null) {
                    throw IllegalArgumentException("Argument \"isEditProfile\" of type boolean does not support null values")
                }
            } else {
                __isEditProfile = true
            }
            val __isMainAccount : Boolean?
            if (savedStateHandle.contains("isMainAccount")) {
                __isMainAccount = savedStateHandle["isMainAccount"]
                if (__isMainAccount == null) {
                    throw IllegalArgumentException("Argument \"isMainAccount\" of type boolean does not support null values")
                }
            } else {
                __isMainAccount = false
            }
            val __account : Account?
            if (savedStateHandle.contains("account")) {
                // The type check comes before the read here, the reverse of fromBundle, but a bad
                // type still ends in the same exception.
                if (!Parcelable::class.java.isAssignableFrom(Account::class.java) &&
                        !Serializable::class.java.isAssignableFrom(Account::class.java)) {
                    throw UnsupportedOperationException(Account::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The account may be null even when the key exists, which the nullable type
                // allows.
                __account = savedStateHandle["account"]
            } else {
                __account = null
            }
            // Example: a handle holding only isMainAccount = true yields hideBottomNav true,
            // isEditProfile true, isMainAccount true and a null account.
            return EditProfileFragmentArgs(__hideBottomNav, __isEditProfile, __isMainAccount,
                    __account)
        }
    }
}
