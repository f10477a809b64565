package ar.com.midarix.attv.android.myminerva.models.recordings

import com.google.gson.annotations.SerializedName

// Recordings and schedules that exist for one content.
data class RecordByIdModel(
    @SerializedName("recordings") val recordings: List<RecordingModel> = emptyList(),
    @SerializedName("schedule") val schedule: List<AddRecordModel> = emptyList()
)
