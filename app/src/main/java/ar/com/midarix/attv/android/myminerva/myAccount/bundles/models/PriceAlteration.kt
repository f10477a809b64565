/*
 * Describes one price alteration read from JSON: a required Duration, a whole-number discount, and
 * code, method, name, description and applied and end dates kept as plain strings.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.bundles.models

import com.google.gson.annotations.SerializedName

data class PriceAlteration(
    @SerializedName("duration")
    val duration: Duration,
    @SerializedName("code")
    val code: String = "",
    @SerializedName("method")
    val method: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("discount")
    val discount: Long = 0,
    @SerializedName("description")
    val description: String = "",
    @SerializedName("dateEndApplied")
    val dateEndApplied: String = "",
    @SerializedName("dateApplied")
    val dateApplied: String = ""

)
