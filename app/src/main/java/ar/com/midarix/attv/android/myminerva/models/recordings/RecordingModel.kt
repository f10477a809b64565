package ar.com.midarix.attv.android.myminerva.models.recordings

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.RecContentType
import com.google.gson.annotations.SerializedName

// One recording of the account: a programme, or a season (contentType SEASON_RECORDING) holding
// its episodes' recordings; scheduleId is the schedule still attached to it, if any.
data class RecordingModel(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("status") val status: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("contentId") val contentId: String = "",
    @SerializedName("contentType") val contentType: RecContentType = RecContentType.SINGLE_RECORDING,
    @SerializedName("seasonId") val seasonId: String = "",
    @SerializedName("scheduleId") val scheduleId: String = "",
    @SerializedName("recordings") val recordings: List<RecordingModel> = emptyList(),
    @SerializedName("content") val content: ContentModel = ContentModel()
)
