/*
 * Holds the four navigation arguments of the search screen and converts them to and from a Bundle
 * or a SavedStateHandle under the same string keys. The to methods write every field, even when it
 * holds its default. The from methods read a key only if it is present, and otherwise fall back to
 * the constructor defaults: false, false, null and true. A toBundle then fromBundle round trip
 * therefore yields an equal instance.
 */
package ar.com.midarix.attv.android.myminerva.search

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * These defaults must match the absent-key fallbacks in fromBundle and fromSavedStateHandle, or a
 * missing key and an omitted argument would give different values.
 */
data class SearchFragmentArgs(
  val comeFromEPG: Boolean = false,
  val comeFromREC: Boolean = false,
  val searchTerm: String? = null,
  val hideBottomNav: Boolean = true
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("comeFromEPG", this.comeFromEPG)
    result.putBoolean("comeFromREC", this.comeFromREC)
    // A null searchTerm is stored as a null entry, so containsKey still reports the key and
    // fromBundle reads back null.
    result.putString("searchTerm", this.searchTerm)
    result.putBoolean("hideBottomNav", this.hideBottomNav)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("comeFromEPG", this.comeFromEPG)
    result.set("comeFromREC", this.comeFromREC)
    // Storing null here also makes contains true, and fromSavedStateHandle accepts null for this
    // key only.
    result.set("searchTerm", this.searchTerm)
    result.set("hideBottomNav", this.hideBottomNav)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SearchFragmentArgs {
      // The class loader is set before any read so that unparcelling the bundle uses this class's
      // loader.
      bundle.setClassLoader(SearchFragmentArgs::class.java.classLoader)
      val __comeFromEPG : Boolean
      if (bundle.containsKey("comeFromEPG")) {
        __comeFromEPG = bundle.getBoolean("comeFromEPG")
      } else {
        __comeFromEPG = false
      }
      val __comeFromREC : Boolean
      if (bundle.containsKey("comeFromREC")) {
        __comeFromREC = bundle.getBoolean("comeFromREC")
      } else {
        __comeFromREC = false
      }
      val __searchTerm : String?
      if (bundle.containsKey("searchTerm")) {
        __searchTerm = bundle.getString("searchTerm")
      } else {
        __searchTerm = null
      }
      val __hideBottomNav : Boolean
      // The presence check is what gives the true default: a bundle without hideBottomNav yields
      // true, whereas getBoolean alone would return false.
      if (bundle.containsKey("hideBottomNav")) {
        __hideBottomNav = bundle.getBoolean("hideBottomNav")
      } else {
        __hideBottomNav = true
      }
      return SearchFragmentArgs(__comeFromEPG, __comeFromREC, __searchTerm, __hideBottomNav)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SearchFragmentArgs {
      val __comeFromEPG : Boolean?
      if (savedStateHandle.contains("comeFromEPG")) {
        // A key that is present but mapped to null is rejected with IllegalArgumentException
        // rather than defaulted, because the field is a non-null Boolean.
        __comeFromEPG = savedStateHandle["comeFromEPG"]
        if (__comeFromEPG == null) {
          throw IllegalArgumentException("Argument \"comeFromEPG\" of type boolean does not support null values")
        }
      } else {
        __comeFromEPG = false
      }
      val __comeFromREC : Boolean?
      if (savedStateHandle.contains("comeFromREC")) {
        __comeFromREC = savedStateHandle["comeFromREC"]
        if (__comeFromREC == null) {
          throw IllegalArgumentException("Argument \"comeFromREC\" of type boolean does not support null values")
        }
      } else {
        __comeFromREC = false
      }
      val __searchTerm : String?
      if (savedStateHandle.contains("searchTerm")) {
        // There is no null check here because searchTerm is nullable, so a stored null passes
        // through.
        __searchTerm = savedStateHandle["searchTerm"]
      } else {
        __searchTerm = null
      }
      val __hideBottomNav : Boolean?
      if (savedStateHandle.contains("hideBottomNav")) {
        __hideBottomNav = savedStateHandle["hideBottomNav"]
        if (__hideBottomNav == null) {
          throw IllegalArgumentException("Argument \"hideBottomNav\" of type boolean does not support null values")
        }
      } else {
        __hideBottomNav = true
      }
      return SearchFragmentArgs(__comeFromEPG, __comeFromREC, __searchTerm, __hideBottomNav)
    }
  }
}
