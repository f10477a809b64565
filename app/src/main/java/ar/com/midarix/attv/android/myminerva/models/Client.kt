package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// The customer behind a login; flex customers buy packs by the day or month.
data class Client(
    @SerializedName("isFlex") val isFlex: Boolean = false
) : Serializable
