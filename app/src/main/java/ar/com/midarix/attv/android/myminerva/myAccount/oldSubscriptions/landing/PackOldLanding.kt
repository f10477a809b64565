package ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.landing

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// Landing of a pack in the older subscription screens, as given by the remote config. Written by
// hand because PackModel calls CREATOR directly.
data class PackOldLanding(
    @SerializedName("imgUri") val imgUri: String? = null,
    @SerializedName("landingTitle") val landingTitle: String? = null,
    // The title while the pack has a promotion; DAYS_ID stands for the promotion's days.
    @SerializedName("landingTitlePromo") val landingTitlePromo: String? = null,
    // PRICE_ID stands for the pack's price.
    @SerializedName("landingSubtitle") val landingSubtitle: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(imgUri, landingTitle, landingTitlePromo, landingSubtitle).forEach { parcel.writeString(it) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PackOldLanding> {
        override fun createFromParcel(parcel: Parcel) =
            PackOldLanding(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<PackOldLanding?> = arrayOfNulls(size)
    }
}
