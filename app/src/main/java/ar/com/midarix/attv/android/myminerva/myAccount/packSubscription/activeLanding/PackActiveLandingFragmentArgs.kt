/*
 * Carries the single required PackModel argument of the active landing screen between its object
 * form, a Bundle and a SavedStateHandle. The write methods store the model under one fixed key,
 * choosing the Parcelable form before the Serializable one. The read methods look up that same key
 * and throw IllegalArgumentException when it is absent or holds null. With no optional argument, a
 * store is valid only if it contains the model.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.activeLanding

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ar.com.midarix.attv.android.myminerva.models.PackModel
import java.io.Serializable

data class PackActiveLandingFragmentArgs(
  val packModelActiveLanding: PackModel
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The dispatch depends on PackModel's declared class, so every instance is written in the same
    // form; the exception branch is reached only when that class implements neither interface.
    if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.putParcelable("packModelActiveLanding", this.packModelActiveLanding as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.putSerializable("packModelActiveLanding", this.packModelActiveLanding as Serializable)
    } else {
      throw UnsupportedOperationException(PackModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.set("packModelActiveLanding", this.packModelActiveLanding as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.set("packModelActiveLanding", this.packModelActiveLanding as Serializable)
    } else {
      throw UnsupportedOperationException(PackModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PackActiveLandingFragmentArgs {
      // The class loader must be set before bundle.get so that the app's PackModel class can be
      // found while unmarshalling.
      bundle.classLoader = PackActiveLandingFragmentArgs::class.java.classLoader
      val __packModelActiveLanding : PackModel?
      if (bundle.containsKey("packModelActiveLanding")) {
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java) ||
            Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          // Both stored forms come back as the same object, so one nullable cast covers them; any
          // other type under this key throws ClassCastException.
          __packModelActiveLanding = bundle.get("packModelActiveLanding") as PackModel?
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key is not enough: an explicit null is rejected because the constructor
        // parameter is non-null.
        if (__packModelActiveLanding == null) {
          throw IllegalArgumentException("Argument \"packModelActiveLanding\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"packModelActiveLanding\" is missing and does not have an android:defaultValue")
      }
      return PackActiveLandingFragmentArgs(__packModelActiveLanding)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PackActiveLandingFragmentArgs {
      val __packModelActiveLanding : PackModel?
      if (savedStateHandle.contains("packModelActiveLanding")) {
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java) ||
            Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          // This reads the same key that toSavedStateHandle writes, so a handle produced by it
          // passes the checks below.
          __packModelActiveLanding = savedStateHandle.get<PackModel?>("packModelActiveLanding")
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__packModelActiveLanding == null) {
          throw IllegalArgumentException("Argument \"packModelActiveLanding\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"packModelActiveLanding\" is missing and does not have an android:defaultValue")
      }
      return PackActiveLandingFragmentArgs(__packModelActiveLanding)
    }
  }
}
