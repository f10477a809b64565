/*
 * Carries the two arguments of the new-pack active landing screen between their object form and
 * Android's two key-value stores: a required PackModel and an optional flag that defaults to
 * false. toBundle and toSavedStateHandle write both values under fixed string keys. fromBundle and
 * fromSavedStateHandle read them back under the same keys, so renaming a key on one side means
 * renaming it on the other. When writing the model, Parcelable is chosen before Serializable. When
 * reading, a missing or null model throws IllegalArgumentException, but an absent flag becomes
 * false.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.activeLanding

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ar.com.midarix.attv.android.myminerva.models.PackModel
import java.io.Serializable

data class NewPackActiveLandingFragmentArgs(
  val packModelNewActiveLanding: PackModel,
  val booleanHasTemporalTvNewActiveLanding: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The Parcelable branch wins when PackModel implements both interfaces, so the stored form
    // depends only on PackModel's declared class, never on the particular instance.
    if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.putParcelable("packModelNewActiveLanding", this.packModelNewActiveLanding as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.putSerializable("packModelNewActiveLanding", this.packModelNewActiveLanding as
          Serializable)
    } else {
      // Reached only if PackModel implements neither interface; nothing is returned then, and the
      // flag is never written.
      throw UnsupportedOperationException(PackModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The flag is written even when it is false, so a round trip stores the value explicitly
    // instead of leaning on the read-side default.
    result.putBoolean("booleanHasTemporalTvNewActiveLanding",
        this.booleanHasTemporalTvNewActiveLanding)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // This uses the same type dispatch as toBundle, so both stores hold the model in the same
    // form.
    if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.set("packModelNewActiveLanding", this.packModelNewActiveLanding as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
      result.set("packModelNewActiveLanding", this.packModelNewActiveLanding as Serializable)
    } else {
      throw UnsupportedOperationException(PackModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("booleanHasTemporalTvNewActiveLanding", this.booleanHasTemporalTvNewActiveLanding)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NewPackActiveLandingFragmentArgs {
      // Unmarshalling a Parcelable needs a class loader that can see the app's own classes, so
      // this must be set before bundle.get runs.
      bundle.classLoader = NewPackActiveLandingFragmentArgs::class.java.classLoader
      val __packModelNewActiveLanding : PackModel?
      if (bundle.containsKey("packModelNewActiveLanding")) {
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java) ||
            Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          // One nullable cast covers both stored forms because each comes back as the same object;
          // any other type stored under this key throws ClassCastException here.
          __packModelNewActiveLanding = bundle.get("packModelNewActiveLanding") as PackModel?
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected because the constructor parameter is non-null.
        if (__packModelNewActiveLanding == null) {
          throw IllegalArgumentException("Argument \"packModelNewActiveLanding\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"packModelNewActiveLanding\" is missing and does not have an android:defaultValue")
      }
      val __booleanHasTemporalTvNewActiveLanding : Boolean
      // getBoolean returns a primitive, so no null check follows; an absent key falls to the else
      // branch and gives false.
      if (bundle.containsKey("booleanHasTemporalTvNewActiveLanding")) {
        __booleanHasTemporalTvNewActiveLanding = bundle.getBoolean("booleanHasTemporalTvNewActiveLanding")
      } else {
        __booleanHasTemporalTvNewActiveLanding = false
      }
      return NewPackActiveLandingFragmentArgs(__packModelNewActiveLanding,
          __booleanHasTemporalTvNewActiveLanding)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NewPackActiveLandingFragmentArgs {
      val __packModelNewActiveLanding : PackModel?
      if (savedStateHandle.contains("packModelNewActiveLanding")) {
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java) ||
            Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          __packModelNewActiveLanding = savedStateHandle.get<PackModel?>("packModelNewActiveLanding")
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__packModelNewActiveLanding == null) {
          throw IllegalArgumentException("Argument \"packModelNewActiveLanding\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"packModelNewActiveLanding\" is missing and does not have an android:defaultValue")
      }
      val __booleanHasTemporalTvNewActiveLanding : Boolean?
      if (savedStateHandle.contains("booleanHasTemporalTvNewActiveLanding")) {
        // Unlike the Bundle path, a SavedStateHandle can hold an explicit null under this key, and
        // that null is rejected below instead of becoming false.
        __booleanHasTemporalTvNewActiveLanding = savedStateHandle.get<Boolean>("booleanHasTemporalTvNewActiveLanding")
        if (__booleanHasTemporalTvNewActiveLanding == null) {
          throw IllegalArgumentException("Argument \"booleanHasTemporalTvNewActiveLanding\" of type boolean does not support null values")
        }
      } else {
        __booleanHasTemporalTvNewActiveLanding = false
      }
      return NewPackActiveLandingFragmentArgs(__packModelNewActiveLanding,
          __booleanHasTemporalTvNewActiveLanding)
    }
  }
}
