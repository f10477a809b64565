/*
 * Deserializes a playback concurrency response and reduces it to a ConcurrencyCheck entity with a
 * caller-supplied status.
 */
package ar.com.valrorel.prm.data.remote.model.response

import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ConcurrencyCheckResponseModel(
    var playbackSessionId: String? = null,
    var deviceIds: ArrayList<DeviceId> = ArrayList(),
    @Contextual
    var drm: Drm? = Drm(),
) {
    /**
     * A null playbackSessionId becomes an empty string; deviceIds and drm are not carried into the
     * entity.
     */
    fun toConcurrencyCheckEntity(status: ConcurrencyEvent): ConcurrencyCheck {
        return ConcurrencyCheck(
            playbackSessionId.orEmpty(),
            status,
        )
    }

    /**
     * Nullable fields with null defaults let entries lacking any key still deserialize.
     */
    @Serializable
    data class DeviceId(
        var contentType: String? = null,
        var contentId: String? = null,
        var deviceId: String? = null,
        var deviceName: String? = null,
        var uuidUsed: Boolean? = null,
    )

    @Serializable
    data class Drm(
        var url: String? = null,
    )
}
