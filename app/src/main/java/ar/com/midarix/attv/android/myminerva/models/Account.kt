package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// A profile of the customer's account.
data class Account(
    @SerializedName("accountId") val accountId: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("avatarSuffix") val avatarSuffix: String? = null,
    @SerializedName("images") val images: List<ContentModel.Image> = emptyList()
) : Serializable
