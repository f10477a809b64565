package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName

/**
 * Parental control of the profile: when enabled, content rated above movieRating is locked unless
 * temporary access was granted.
 */
data class ParentalControl(
    @SerializedName("parentalControlEnable") val parentalControlEnable: Boolean = false,
    @SerializedName("movieRating") val movieRating: Int = 0,
    @SerializedName("temporalAccess") val temporalAccess: Boolean = false
)
