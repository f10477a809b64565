/*
 * Pairs an EventsAnalyticsDeviceType with a device id string as one immutable value.
 */
package ar.com.midarix.attv.android.myminerva.models

data class HeaderEvents(
    val deviceType: EventsAnalyticsDeviceType,
    val deviceId: String
)
