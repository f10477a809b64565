/*
 * Carries the single PackModel argument under the key "packModelOttTransition" and converts it to
 * and from a Bundle or a SavedStateHandle. The writers check at run time whether PackModel is
 * Parcelable or Serializable and store it with the matching call. The readers accept either kind
 * and cast the value back to PackModel. Reading throws IllegalArgumentException when the key is
 * absent or holds null, and every method throws UnsupportedOperationException when PackModel is
 * neither kind. The key string must be the same in all four methods for a round trip to work.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ar.com.midarix.attv.android.myminerva.models.PackModel
import java.io.Serializable

/**
 * The property is non-null, so every instance holds a PackModel; the fromBundle and
 * fromSavedStateHandle readers enforce this before constructing one.
 */
data class PreTransitionFragmentArgs(
  val packModelOttTransition: PackModel
) : NavArgs {
  @Suppress("CHECKRESULT")
  @SuppressWarnings("unchecked")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the class, not the instance, so every call takes the same branch; Parcelable
    // is tested first, so a PackModel implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.putParcelable("packModelOttTransition", this.packModelOttTransition as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.putSerializable("packModelOttTransition", this.packModelOttTransition as
          Serializable)
    } else {
      // Reached only when PackModel implements neither interface, so no Bundle is returned at all.
      throw UnsupportedOperationException(PackModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CHECKRESULT")
  @SuppressWarnings("unchecked")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
      // SavedStateHandle takes the same key as the Bundle, so fromSavedStateHandle reads back what
      // this writes.
      result.set("packModelOttTransition", this.packModelOttTransition as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.set("packModelOttTransition", this.packModelOttTransition as Serializable)
    } else {
      throw UnsupportedOperationException(PackModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PreTransitionFragmentArgs {
      // Giving the Bundle this class's loader lets it unparcel app classes such as PackModel when
      // get is called below.
      bundle.setClassLoader(PreTransitionFragmentArgs::class.java.classLoader)
      val __packModelOttTransition : PackModel?
      if (bundle.containsKey("packModelOttTransition")) {
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java) ||
            Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          // bundle.get returns whatever is stored under the key; the cast throws
          // ClassCastException if the value is not a PackModel.
          __packModelOttTransition = bundle.get("packModelOttTransition") as PackModel?
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected with its own message, separate from the
        // missing-key case.
        if (__packModelOttTransition == null) {
          throw IllegalArgumentException("Argument \"packModelOttTransition\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no default value, so an absent key is always an error.
        throw IllegalArgumentException("Required argument \"packModelOttTransition\" is missing and does not have an android:defaultValue")
      }
      return PreTransitionFragmentArgs(__packModelOttTransition)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PreTransitionFragmentArgs {
      val __packModelOttTransition : PackModel?
      if (savedStateHandle.contains("packModelOttTransition")) {
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java) ||
            Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          // get returns null both for a stored null and for a value of another type; both cases
          // end in the null check below.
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
      return PreTransitionFragmentArgs(__packModelOttTransition)
    }
  }
}
