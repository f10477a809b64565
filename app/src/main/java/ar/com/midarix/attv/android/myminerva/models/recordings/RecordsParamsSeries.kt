package ar.com.midarix.attv.android.myminerva.models.recordings

import com.google.gson.annotations.SerializedName

// Body of the request that records a whole series.
data class RecordsParamsSeries(
    @SerializedName("seriesId") val seriesId: String,
    @SerializedName("name") val name: String
) : BaseRecordsParams
