/*
 * Holds the arguments a GOPFragment destination receives, and converts them to and from a Bundle
 * or a SavedStateHandle under fixed string keys. toBundle and fromBundle use the same five keys,
 * as do toSavedStateHandle and fromSavedStateHandle, so a key renamed on one side must be renamed
 * on the other. Only title is required. When their key is absent, the two flags default to false
 * and the two strings to null.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * These defaults match the values the from methods use when a key is missing, so omitted values
 * survive a round trip unchanged.
 */
data class GOPFragmentArgs(
  val title: String,
  val showContentAsGridOfPosters: Boolean = false,
  val gridPaged: Boolean = false,
  val stripeUri: String? = null,
  val activeFilters: String? = null,
) : NavArgs {
  /**
   * A null stripeUri or activeFilters is still written, so its key exists in the bundle and reads
   * back as null.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putBoolean("showContentAsGridOfPosters", this.showContentAsGridOfPosters)
    result.putBoolean("gridPaged", this.gridPaged)
    result.putString("stripeUri", this.stripeUri)
    result.putString("activeFilters", this.activeFilters)
    return result
  }

  /**
   * Uses the same keys as toBundle, and stores every value under its key, nulls included.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("title", this.title)
    result.set("showContentAsGridOfPosters", this.showContentAsGridOfPosters)
    result.set("gridPaged", this.gridPaged)
    result.set("stripeUri", this.stripeUri)
    result.set("activeFilters", this.activeFilters)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): GOPFragmentArgs {
      // Setting the class loader first lets the bundle unparcel values with the app's own classes.
      bundle.setClassLoader(GOPFragmentArgs::class.java.getClassLoader())
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __showContentAsGridOfPosters : Boolean
      if (bundle.containsKey("showContentAsGridOfPosters")) {
        // getBoolean returns a primitive that cannot be null, so this path needs no null check,
        // unlike the handle path.
        __showContentAsGridOfPosters = bundle.getBoolean("showContentAsGridOfPosters")
      } else {
        __showContentAsGridOfPosters = false
      }
      val __gridPaged : Boolean
      if (bundle.containsKey("gridPaged")) {
        __gridPaged = bundle.getBoolean("gridPaged")
      } else {
        __gridPaged = false
      }
      val __stripeUri : String?
      if (bundle.containsKey("stripeUri")) {
        // A present key is read as it is, so an explicit null stays null, the same as a missing
        // key.
        __stripeUri = bundle.getString("stripeUri")
      } else {
        __stripeUri = null
      }
      val __activeFilters : String?
      if (bundle.containsKey("activeFilters")) {
        __activeFilters = bundle.getString("activeFilters")
      } else {
        __activeFilters = null
      }
      return GOPFragmentArgs(__title, __showContentAsGridOfPosters, __gridPaged, __stripeUri,
          __activeFilters)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GOPFragmentArgs {
      val __title : String?
      if (savedStateHandle.contains("title")) {
        // Unlike the Bundle path, the handle can hold an explicit null under a key, and that is
        // rejected here.
        __title = savedStateHandle["title"]
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      // The handle stores boxed Booleans, so a key present with null is possible and throws, while
      // a missing key falls back to false.
      val __showContentAsGridOfPosters : Boolean?
      if (savedStateHandle.contains("showContentAsGridOfPosters")) {
        __showContentAsGridOfPosters = savedStateHandle["showContentAsGridOfPosters"]
        if (__showContentAsGridOfPosters == null) {
          throw IllegalArgumentException("Argument \"showContentAsGridOfPosters\" of type boolean does not support null values")
        }
      } else {
        __showContentAsGridOfPosters = false
      }
      val __gridPaged : Boolean?
      if (savedStateHandle.contains("gridPaged")) {
        __gridPaged = savedStateHandle["gridPaged"]
        if (__gridPaged == null) {
          throw IllegalArgumentException("Argument \"gridPaged\" of type boolean does not support null values")
        }
      } else {
        __gridPaged = false
      }
      val __stripeUri : String?
      if (savedStateHandle.contains("stripeUri")) {
        // Nullable strings need no check, so a stored null passes straight through.
        __stripeUri = savedStateHandle["stripeUri"]
      } else {
        __stripeUri = null
      }
      val __activeFilters : String?
      if (savedStateHandle.contains("activeFilters")) {
        __activeFilters = savedStateHandle["activeFilters"]
      } else {
        __activeFilters = null
      }
      return GOPFragmentArgs(__title, __showContentAsGridOfPosters, __gridPaged, __stripeUri,
          __activeFilters)
    }
  }
}
