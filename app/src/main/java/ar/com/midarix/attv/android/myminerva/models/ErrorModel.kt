package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName

// Error body of the server; answers that carry data extend it.
open class ErrorModel(
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("statusMessage") val statusMessage: String? = null,
    @SerializedName("message") val message: String? = null
)
