/*
 * Holds a serialized concurrency-check reply, a status code plus a body listing device entries,
 * and converts it into a domain ConcurrencyCheck.
 */
package ar.com.valrorel.prm.data.remote.model.response

import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import kotlinx.serialization.Serializable

@Serializable
data class ConcurrencyCheckResponseM11(
    var body: Body? = Body(),
    var statusCode: Int? = null
) {
    @Serializable
    data class Body(
        var deviceIds: ArrayList<DeviceIds> = arrayListOf()
    ) {
        @Serializable
        data class DeviceIds(
            var contentType: String? = null,
            var contentId: String? = null,
            var deviceId: String? = null,
            var deviceName: String? = null,
            var uuidUsed: Boolean? = null
        )
    }

    /**
     * The result comes only from the given event plus an empty first argument; the parsed body and
     * statusCode are ignored.
     */
    fun toConcurrencyCheckEntity(status: ConcurrencyEvent): ConcurrencyCheck {
        return ConcurrencyCheck("", status)
    }
}
