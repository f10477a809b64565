/*
 * Holds four strings that Gson fills from JSON and that travel between screens as a Parcelable.
 * Each field falls back to an empty string when it is built without that value.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.subscriptions.disney.transition

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// Screen names a pack's transition screen reports to analytics, per outcome of the account link.
// Written by hand because PackModel calls CREATOR directly.
data class PackAnalytics(
    @SerializedName("transitionLinkedParamValue") val transitionLinkedParamValue: String = "",
    @SerializedName("transitionUnlinkedParamValue") val transitionUnlinkedParamValue: String = "",
    @SerializedName("transitionFromMailLiked") val transitionFromMailLiked: String = "",
    @SerializedName("transitionFromMailUnLiked") val transitionFromMailUnLiked: String = ""
) : Parcelable {
    /**
     * The order of these writes must match the order of the reads in createFromParcel; swapping
     * two lines would swap the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transitionLinkedParamValue)
        parcel.writeString(transitionUnlinkedParamValue)
        parcel.writeString(transitionFromMailLiked)
        parcel.writeString(transitionFromMailUnLiked)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PackAnalytics> {
        /**
         * Reads the four strings in the written order; each !! expects the non-null strings that
         * writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel) = PackAnalytics(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
        )

        /**
         * Arrays start with every slot null.
         */
        override fun newArray(size: Int): Array<PackAnalytics?> = arrayOfNulls(size)
    }
}
