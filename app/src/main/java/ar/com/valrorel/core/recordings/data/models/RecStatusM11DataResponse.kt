/*
 * Decodes, with kotlinx.serialization, a response envelope holding HTTP-style status fields and a
 * nested body whose value carries an id; every property defaults to null when its key is absent.
 */
package ar.com.valrorel.core.recordings.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecStatusM11DataResponse(
    var body: Body? = null,
    var redirected: Boolean? = null,
    var status: Int? = null,
    var statusText: String? = null,
    var url: String? = null
) {
    @Serializable
    data class Body(
        @SerialName("@type")
        var type: String? = null,
        var value: Value? = null
    ) {
        @Serializable
        data class Value(
            var id: String? = null
        )
    }
}
