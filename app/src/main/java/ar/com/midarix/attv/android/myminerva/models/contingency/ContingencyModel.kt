package ar.com.midarix.attv.android.myminerva.models.contingency

import com.google.gson.annotations.SerializedName

// Server contingency switch: while active, logins wait a random delay between the two bounds.
data class ContingencyModel(
    @SerializedName("active") val active: Boolean = false,
    @SerializedName("minDelay") val minDelay: Long = 0,
    @SerializedName("maxDelay") val maxDelay: Long = 0
)
