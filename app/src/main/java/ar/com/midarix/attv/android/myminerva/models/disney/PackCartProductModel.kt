package ar.com.midarix.attv.android.myminerva.models.disney

import android.os.Parcel
import android.os.Parcelable
import ar.com.midarix.attv.android.myminerva.models.PackRequestTokenModel

/**
 * A pack's cart product as answered by the subscribe call, whether its partner account is linked,
 * and the URL that links it (empty when already linked). Written by hand, like PackModel, which
 * calls writeToParcel and CREATOR directly.
 */
data class PackCartProductModel(
    val cartProduct: PackRequestTokenModel,
    val tokenStatus: CartProductTokenStatus,
    val cartProductUrl: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cartProduct.code)
        parcel.writeString(cartProduct.status)
        parcel.writeString(cartProduct.url)
        parcel.writeString(tokenStatus.name)
        parcel.writeString(cartProductUrl)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PackCartProductModel> {
        override fun createFromParcel(parcel: Parcel) = PackCartProductModel(
            PackRequestTokenModel(parcel.readString(), parcel.readString(), parcel.readString()),
            CartProductTokenStatus.valueOf(parcel.readString()!!),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<PackCartProductModel?> = arrayOfNulls(size)
    }
}
