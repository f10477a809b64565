package ar.com.midarix.attv.android.myminerva.models

// One analytics event; unused fields stay null.
data class Event(
    val type: EventsAnalyticsType,
    val value: String? = null,
    val logLevel: EventsAnalyticsLogLevel,
    val objectType: EventsAnalyticsObjectType? = null,
    val objectId: String? = null,
    val subObjectId: String? = null,
    val extra: String? = null,
    val duration: Long? = null,
    val extraData: String? = null
)
