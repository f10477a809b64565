package ar.com.midarix.attv.android.myminerva.models.recordings

import com.google.gson.annotations.SerializedName

// The account's recordings (or scheduled recordings).
data class RecordsInfoModel(
    @SerializedName("recordings") val recordings: List<RecordingModel> = emptyList()
)
