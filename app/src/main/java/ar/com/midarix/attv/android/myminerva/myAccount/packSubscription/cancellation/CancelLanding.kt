/*
 * Holds the optional image URL, title, subtitle and phone for a pack's cancellation screen. Gson
 * fills it from the keys named in @SerializedName, and Parcelable lets it travel inside Android
 * intents and bundles. Every field is nullable, so any key missing from the JSON simply stays
 * null.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.cancellation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CancelLanding(
    @SerializedName("imgUri") val imgUri: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("phone") val phone: String?
): Parcelable {
    /**
     * createFromParcel must read in exactly the order that writeToParcel writes (imgUri, title,
     * subtitle, phone); reordering either side silently swaps fields.
     */
    companion object CREATOR : Parcelable.Creator<CancelLanding> {
        override fun createFromParcel(parcel: Parcel): CancelLanding {
            return CancelLanding(
                imgUri = parcel.readString(),
                title = parcel.readString(),
                subtitle = parcel.readString(),
                phone = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CancelLanding?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.imgUri)
        dest.writeString(this.title)
        dest.writeString(this.subtitle)
        dest.writeString(this.phone)
    }
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

}
