package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// A profile of the customer's account.
data class Account(
    @SerializedName("id") val id: String = "",
    @SerializedName("customerId") val customerId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("requiresPin") val requiresPin: Boolean = false,
    @SerializedName("pin") val pin: String = "",
    @SerializedName("avatarSuffix") val avatarSuffix: String? = null,
    @SerializedName("images") val images: List<ContentModel.Image> = emptyList()
) : Serializable {
    /** The profile's user name, as the core's account calls what [name] holds. */
    val userName: String get() = name
}
