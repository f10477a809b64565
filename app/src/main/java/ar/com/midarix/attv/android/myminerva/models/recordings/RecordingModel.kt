package ar.com.midarix.attv.android.myminerva.models.recordings

import com.google.gson.annotations.SerializedName

// One recording of the account.
data class RecordingModel(
    @SerializedName("id") val id: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("scheduleId") val scheduleId: String = ""
)
