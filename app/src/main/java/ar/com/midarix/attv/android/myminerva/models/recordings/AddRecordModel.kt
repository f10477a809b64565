package ar.com.midarix.attv.android.myminerva.models.recordings

import com.google.gson.annotations.SerializedName

// Answer of the request that adds a recording: the new schedule's id.
data class AddRecordModel(
    @SerializedName("id") val id: String = ""
)
