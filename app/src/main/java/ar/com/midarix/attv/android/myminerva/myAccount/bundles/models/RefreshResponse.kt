/*
 * Gson model for a refresh reply: an id, an activation URL and the ValidFor window.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.bundles.models

import com.google.gson.annotations.SerializedName

data class RefreshResponse(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("activationUrl")
    val activationUrl: String = "",
    @SerializedName("validFor")
    val validFor: ValidFor,
)
