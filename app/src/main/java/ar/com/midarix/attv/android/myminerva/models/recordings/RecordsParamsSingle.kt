/*
 * Holds the parameters for a single recording request, with each field mapped to its JSON key for
 * Gson.
 */
package ar.com.midarix.attv.android.myminerva.models.recordings

import com.google.gson.annotations.SerializedName

data class RecordsParamsSingle(
    @SerializedName("programId")
    val programId: String = "",
    @SerializedName("channelId")
    val channelId: String = "",
    @SerializedName("seriesId")
    val seriesId: String? = "",
    @SerializedName("startTime")
    val startTime: Long = 0L,
    @SerializedName("duration")
    val duration: Int = 0,
    @SerializedName("title")
    val title: String =""
):BaseRecordsParams
