package ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model

import com.google.gson.annotations.SerializedName

// Extra data of a logged error.
data class ErrorData(
    @SerializedName("prmToken") val prmToken: String = ""
)
