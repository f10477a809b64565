/*
 * Holds the four navigation arguments for the DIP screen and converts them to and from a Bundle or
 * a SavedStateHandle under the same string keys. The two writers store every field
 * unconditionally. The two readers rebuild the object and throw IllegalArgumentException when
 * contentId, contentType or uri is absent or null, while an absent startDelayMillis falls back to
 * 0. The keys and types match those written by NewDIPFragmentDirections.recreateDip, so a rename
 * on either side breaks the round trip.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The startDelayMillis default of 0 matches the fallback both readers use when that key is
 * missing, so omitting it at either end gives the same result.
 */
data class NewDIPFragmentArgs(
    val contentId: String,
    val contentType: String,
    val uri: String,
    val startDelayMillis: Long = 0L
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("contentId", this.contentId)
        result.putString("contentType", this.contentType)
        result.putString("uri", this.uri)
        result.putLong("startDelayMillis", this.startDelayMillis)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("contentId", this.contentId)
        result.set("contentType", this.contentType)
        result.set("uri", this.uri)
        result.set("startDelayMillis", this.startDelayMillis)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewDIPFragmentArgs {
            // Assigns this class's loader to the bundle before any read, since Bundle uses it when
            // unparceling its contents.
            bundle.classLoader = NewDIPFragmentArgs::class.java.classLoader
            val __contentId : String
            // Each required string has two separate failures: a missing key, and a key that is
            // present but maps to null. Both throw, so no half-built instance is returned.
            if (bundle.containsKey("contentId")) {
                __contentId = bundle.getString("contentId") ?:
                        throw IllegalArgumentException("Argument \"contentId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"contentId\" is missing and does not have an android:defaultValue")
            }
            val __contentType : String
            if (bundle.containsKey("contentType")) {
                __contentType = bundle.getString("contentType") ?:
                        throw IllegalArgumentException("Argument \"contentType\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"contentType\" is missing and does not have an android:defaultValue")
            }
            val __uri : String
            if (bundle.containsKey("uri")) {
                __uri = bundle.getString("uri") ?:
                        throw IllegalArgumentException("Argument \"uri\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"uri\" is missing and does not have an android:defaultValue")
            }
            val __startDelayMillis : Long
            if (bundle.containsKey("startDelayMillis")) {
                // Bundle.getLong returns 0 rather than throwing if the stored value is not a Long,
                // so a wrongly typed delay is read as 0.
                __startDelayMillis = bundle.getLong("startDelayMillis")
            } else {
                // For example, a bundle holding only the three strings yields startDelayMillis =
                // 0.
                __startDelayMillis = 0L
            }
            return NewDIPFragmentArgs(__contentId, __contentType, __uri, __startDelayMillis)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NewDIPFragmentArgs {
            // SavedStateHandle lookups are nullable, so each value is read into a nullable local
            // and checked explicitly rather than with the elvis form used in fromBundle.
            val __contentId : String?
            if (savedStateHandle.contains("contentId")) {
                __contentId = savedStateHandle["contentId"]
                if (__contentId == null) {
                    throw IllegalArgumentException("Argument \"contentId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"contentId\" is missing and does not have an android:defaultValue")
            }
            val __contentType : String?
            if (savedStateHandle.contains("contentType")) {
                __contentType = savedStateHandle["contentType"]
                if (__contentType == null) {
                    throw IllegalArgumentException("Argument \"contentType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"contentType\" is missing and does not have an android:defaultValue")
            }
            val __uri : String?
            if (savedStateHandle.contains("uri")) {
                __uri = savedStateHandle["uri"]
                if (__uri == null) {
                    throw IllegalArgumentException("Argument \"uri\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uri\" is missing and does not have an android:defaultValue")
            }
            val __startDelayMillis : Long?
            if (savedStateHandle.contains("startDelayMillis")) {
                // A present key mapped to null throws here instead of defaulting, because the Long
                // field cannot hold null. Only an absent key yields 0.
                __startDelayMillis = savedStateHandle["startDelayMillis"]
                if (__startDelayMillis == null) {
                    throw IllegalArgumentException("Argument \"startDelayMillis\" of type long does not support null values")
                }
            } else {
                __startDelayMillis = 0L
            }
            // The null checks above let the nullable locals be smart-cast to non-null for the
            // constructor.
            return NewDIPFragmentArgs(__contentId, __contentType, __uri, __startDelayMillis)
        }
    }
}
