package ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.landing

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// Landing of a pack in the older subscription screens, as given by the remote config. Written by
// hand because PackModel calls CREATOR directly.
data class PackOldLanding(
    @SerializedName("imgUri") val imgUri: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(imgUri)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PackOldLanding> {
        override fun createFromParcel(parcel: Parcel) = PackOldLanding(parcel.readString())
        override fun newArray(size: Int): Array<PackOldLanding?> = arrayOfNulls(size)
    }
}
