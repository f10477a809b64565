package ar.com.midarix.attv.android.myminerva.models.recordings

import com.google.gson.annotations.SerializedName

// Body of the request that records one programme.
data class RecordsParams(
    @SerializedName("programId") val programId: String,
    @SerializedName("name") val name: String,
    @SerializedName("recordingTasks") val tasks: List<TasksModel>
) : BaseRecordsParams
