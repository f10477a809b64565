package ar.com.midarix.attv.android.myminerva.models

import androidx.mediarouter.media.MediaRouter

// A cast device found on the network, with the media route that reaches it.
data class CastDeviceModel(
    val id: Int?,
    val friendlyName: String,
    val deviceModel: String,
    val route: MediaRouter.RouteInfo
)
