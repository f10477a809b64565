package ar.com.midarix.attv.android.myminerva.models.loggly

import com.google.gson.annotations.SerializedName

// Extra data of a logged error.
data class ErrorData(
    @SerializedName("prmToken") val prmToken: String = ""
)
