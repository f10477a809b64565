/*
 * Holds start and end date-times as unparsed JSON strings; Parcelable so ProductSpecification can
 * embed it.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.bundles.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ValidFor(
    @SerializedName("endDateTime")
    val endDateTime: String = "",
    @SerializedName("startDateTime")
    val startDateTime: String = "",
) : Parcelable
