package ar.com.midarix.attv.android.myminerva.models.recordings

import com.google.gson.annotations.SerializedName

// One recording task: what to record on which channel, from startTime for duration.
data class TasksModel(
    @SerializedName("channelId") val channelId: Int,
    @SerializedName("duration") val duration: Int,
    @SerializedName("startDateTime") val startTime: Long
)
