/*
 * Models the serialized reply of a concurrency check as nested data classes and reduces it to a
 * domain ConcurrencyCheck. Every field has a default, so a reply lacking a key still decodes. Only
 * the playback session token reaches the entity; device entries, limit and host URLs stay in this
 * model.
 */
package ar.com.valrorel.prm.data.remote.model.response

import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import kotlinx.serialization.Serializable

@Serializable
data class ConcurrencyCheckResponse(
    var body: Body? = Body(),
    var statusCode: Int? = null,
) {
    @Serializable
    data class Body(
        var playbackSessionToken: String? = null,
        var deviceIds: ArrayList<DeviceIds> = arrayListOf(),
        var limit: String? = null,
        var prmHosts: PrmHosts? = PrmHosts()
    )

    @Serializable
    data class DeviceIds(
        var contentType: String? = null,
        var contentId: String? = null,
        var deviceId: String? = null,
        var deviceName: String? = null,
        var uuidUsed: Boolean? = null,
    )

    @Serializable
    data class PrmHosts(
        var contentSourceUrl: String? = null,
        var contentSourceExternalUrl: String? = null,
        var contentSourceErrorUrl: String? = null,
        var accessErrorUrl: String? = null,
        var concurrencyCheckUrl: String? = null,
        var paseoUrl: String? = null,
        var drmProxyUrl: String? = null,
        var authVodUrl: String? = null,
        var certificatesUrl: String? = null
    )

    /**
     * The status is not read from the reply; the caller supplies it and it is passed through
     * unchanged.
     */
    fun toConcurrencyCheckEntity(status: ConcurrencyEvent): ConcurrencyCheck {
        /**
         * A null body or a null token both fall back to an empty string, so the entity always
         * receives a non-null token.
         */
        val playbackSessionToken = body?.playbackSessionToken ?: ""

        return ConcurrencyCheck(playbackSessionToken, status)

    }
}
