/*
 * Carries two required arguments, a PackModel and a nested Bundle, under the keys
 * "packModelOttTransition" and "bundleOttTransition", and converts them to and from a Bundle or a
 * SavedStateHandle. Each writer stores the PackModel first and then the Bundle, preferring
 * Parcelable over Serializable by a class check. Each reader resolves the PackModel before the
 * Bundle, so when both are missing only the PackModel error is reported. Both readers throw
 * IllegalArgumentException on an absent key or a null value and never substitute a default. The
 * keys match those PreTransitionFragmentDirections writes, so fromBundle decodes the arguments
 * that action builds.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ar.com.midarix.attv.android.myminerva.models.PackModel
import java.io.Serializable

/**
 * Both properties are non-null; a TransitionFragmentArgs cannot exist without a PackModel and a
 * Bundle.
 */
data class TransitionFragmentArgs(
  val packModelOttTransition: PackModel,
  val bundleOttTransition: Bundle
) : NavArgs {
  @Suppress("CHECKRESULT")
  @SuppressWarnings("unchecked")
  fun toBundle(): Bundle {
    val result = Bundle()
    // PackModel is stored first; if it is neither Parcelable nor Serializable the method throws
    // before the Bundle argument is written.
    if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.putParcelable("packModelOttTransition", this.packModelOttTransition as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.putSerializable("packModelOttTransition", this.packModelOttTransition as
          Serializable)
    } else {
      throw UnsupportedOperationException(PackModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Bundle implements Parcelable, so this first branch always runs for the nested Bundle.
    if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.putParcelable("bundleOttTransition", this.bundleOttTransition as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.putSerializable("bundleOttTransition", this.bundleOttTransition as Serializable)
    } else {
      throw UnsupportedOperationException(Bundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CHECKRESULT")
  @SuppressWarnings("unchecked")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
      // The SavedStateHandle form uses the same keys and branch order as toBundle, so
      // fromSavedStateHandle can read either argument back.
      result.set("packModelOttTransition", this.packModelOttTransition as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.set("packModelOttTransition", this.packModelOttTransition as Serializable)
    } else {
      throw UnsupportedOperationException(PackModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // As in toBundle, the Parcelable branch always applies to Bundle.
    if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.set("bundleOttTransition", this.bundleOttTransition as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
      result.set("bundleOttTransition", this.bundleOttTransition as Serializable)
    } else {
      throw UnsupportedOperationException(Bundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TransitionFragmentArgs {
      // The class loader lets the incoming Bundle unparcel PackModel and the nested Bundle's
      // contents when get is called.
      bundle.setClassLoader(TransitionFragmentArgs::class.java.classLoader)
      val __packModelOttTransition : PackModel?
      if (bundle.containsKey("packModelOttTransition")) {
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java) ||
            Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          // The cast throws ClassCastException if the value under this key is not a PackModel.
          __packModelOttTransition = bundle.get("packModelOttTransition") as PackModel?
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key that holds null fails here, before the Bundle argument is looked at.
        if (__packModelOttTransition == null) {
          throw IllegalArgumentException("Argument \"packModelOttTransition\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"packModelOttTransition\" is missing and does not have an android:defaultValue")
      }
      // The nested Bundle goes through the same steps as PackModel: key check, type check, then
      // null check.
      val __bundleOttTransition : Bundle?
      if (bundle.containsKey("bundleOttTransition")) {
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
            Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          // For example, a call to
          // PreTransitionFragmentDirections.actionPreTransitionFragmentToPackOttTransition(pack,
          // extras) stores extras here, and this line returns it as a Bundle.
          __bundleOttTransition = bundle.get("bundleOttTransition") as Bundle?
        } else {
          throw UnsupportedOperationException(Bundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__bundleOttTransition == null) {
          throw IllegalArgumentException("Argument \"bundleOttTransition\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no default, so an outer Bundle holding only the PackModel still fails.
        throw IllegalArgumentException("Required argument \"bundleOttTransition\" is missing and does not have an android:defaultValue")
      }
      return TransitionFragmentArgs(__packModelOttTransition, __bundleOttTransition)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TransitionFragmentArgs {
      val __packModelOttTransition : PackModel?
      if (savedStateHandle.contains("packModelOttTransition")) {
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java) ||
            Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          // get returns null for a stored null as well as for a value of the wrong type, and both
          // fall to the null check below.
          __packModelOttTransition = savedStateHandle.get<PackModel?>("packModelOttTransition")
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__packModelOttTransition == null) {
          throw IllegalArgumentException("Argument \"packModelOttTransition\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"packModelOttTransition\" is missing and does not have an android:defaultValue")
      }
      val __bundleOttTransition : Bundle?
      if (savedStateHandle.contains("bundleOttTransition")) {
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
            Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          // The same lookup is done for the nested Bundle, typed as Bundle?.
          __bundleOttTransition = savedStateHandle.get<Bundle?>("bundleOttTransition")
        } else {
          throw UnsupportedOperationException(Bundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Together with the key check above, this ensures the constructor below never receives a
        // null argument.
        if (__bundleOttTransition == null) {
          throw IllegalArgumentException("Argument \"bundleOttTransition\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"bundleOttTransition\" is missing and does not have an android:defaultValue")
      }
      // Reached only after both arguments passed their key, type and null checks.
      return TransitionFragmentArgs(__packModelOttTransition, __bundleOttTransition)
    }
  }
}
