package ar.com.midarix.attv.android.myminerva.analytics.redshift.data.remote.model

import ar.com.midarix.attv.android.myminerva.models.Event

import com.google.gson.annotations.SerializedName

/** A batch of analytics events as the RedShift events service takes it. */
data class RedShiftLogModel(
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("accountId") val accountId: String,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("events") val events: List<Event>
)
