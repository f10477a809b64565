/*
 * Holds the detail screen's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under four fixed string keys. The writers and readers must use the same keys.
 * On read, an absent key gives null, or false for isDeeplink. The Parcelable and Serializable
 * class checks on SustainableContentModel pick how the content value is stored. Because the class
 * is fixed, the same branch runs on every call.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ar.com.midarix.attv.android.myminerva.models.SustainableContentModel
import java.io.Serializable

data class DIPFragmentArgs(
  val contentId: String? = null,
  val contentType: String? = null,
  val primeVideoContent: SustainableContentModel? = null,
  val isDeeplink: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("contentId", this.contentId)
        result.putString("contentType", this.contentType)
        // Parcelable is tested first, so a type that implements both is stored as Parcelable. If
        // it implements neither, the key is never written, and fromBundle later treats the content
        // as absent.
        if (Parcelable::class.java.isAssignableFrom(SustainableContentModel::class.java)) {
            result.putParcelable("primeVideoContent", this.primeVideoContent as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SustainableContentModel::class.java)) {
            result.putSerializable("primeVideoContent", this.primeVideoContent as Serializable?)
        }
        // The flag is always written, so a Bundle built here never hits the false fallback in
        // fromBundle.
        result.putBoolean("isDeeplink", this.isDeeplink)
        return result
    }

    /**
     * Writes the same keys as toBundle. Passing the result to fromSavedStateHandle gives back
     * equal values when the model type is Parcelable or Serializable.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("contentId", this.contentId)
        result.set("contentType", this.contentType)
        if (Parcelable::class.java.isAssignableFrom(SustainableContentModel::class.java)) {
            result.set("primeVideoContent", this.primeVideoContent as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SustainableContentModel::class.java)) {
            result.set("primeVideoContent", this.primeVideoContent as Serializable?)
        }
        result.set("isDeeplink", this.isDeeplink)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DIPFragmentArgs {
            // The class loader is set first so that a Parcelable content value can be unmarshalled
            // with this app's classes.
            bundle.setClassLoader(DIPFragmentArgs::class.java.getClassLoader())
            var contentId : String? = null
            // A key stored with a null value still counts as present, and getString then returns
            // null, the same result as a missing key.
            if (bundle.containsKey("contentId")) {
                contentId = bundle.getString("contentId")
            }
            var contentType : String? = null
            if (bundle.containsKey("contentType")) {
                contentType = bundle.getString("contentType")
            }
            var primeVideoContent : SustainableContentModel? = null
            if (bundle.containsKey("primeVideoContent")) {
                // The throw is reached only when the key exists but the type is neither Parcelable
                // nor Serializable. A missing key never gets here.
                if (Parcelable::class.java.isAssignableFrom(SustainableContentModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(SustainableContentModel::class.java)) {
                    primeVideoContent =
                        bundle.get("primeVideoContent") as SustainableContentModel?
                } else {
                    throw UnsupportedOperationException(SustainableContentModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            return DIPFragmentArgs(
                contentId = contentId,
                contentType = contentType,
                primeVideoContent = primeVideoContent,
                isDeeplink = if (bundle.containsKey("isDeeplink")) bundle.getBoolean("isDeeplink") else false
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DIPFragmentArgs {
            // Mirrors fromBundle key by key, without the class loader step.
            val contentId : String? = if (savedStateHandle.contains("contentId")) {
                savedStateHandle["contentId"]
            } else {
                null
            }
            val contentType : String? = if (savedStateHandle.contains("contentType")) {
                savedStateHandle["contentType"]
            } else {
                null
            }
            val primeVideoContent : SustainableContentModel? = if (savedStateHandle.contains("primeVideoContent")) {
                if (Parcelable::class.java.isAssignableFrom(SustainableContentModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(SustainableContentModel::class.java)
                ) {
                    savedStateHandle["primeVideoContent"]
                } else {
                    throw UnsupportedOperationException(SustainableContentModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                null
            }
            val isDeeplink : Boolean = if (savedStateHandle.contains("isDeeplink")) {
                // Unlike the Bundle path, a present key holding null is rejected. For example,
                // set("isDeeplink", null) makes this throw, while leaving the key out yields
                // false.
                savedStateHandle["isDeeplink"] ?: throw IllegalArgumentException("Argument \"isDeeplink\" of type boolean does not support null values")
            } else {
                false
            }
            return DIPFragmentArgs(
                contentId = contentId,
                contentType = contentType,
                primeVideoContent = primeVideoContent,
                isDeeplink = isDeeplink
            )
        }
    }
}
