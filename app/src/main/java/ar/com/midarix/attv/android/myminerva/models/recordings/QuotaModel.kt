package ar.com.midarix.attv.android.myminerva.models.recordings

import com.google.gson.annotations.SerializedName

// Recording space of the account, in the same unit as a content's duration.
data class QuotaModel(
    @SerializedName("used") val used: Int = 0,
    @SerializedName("total") val total: Int = 0
)
