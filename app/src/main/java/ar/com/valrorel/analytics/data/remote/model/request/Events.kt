/*
 * Holds one analytics event as a FlowLog whose fields are all optional and default to null.
 */
package ar.com.valrorel.analytics.data.remote.model.request

import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class Events(
    var eventTime: Long? = null,
    var protocol: String? = null,
    var logLevel: String? = null,
    var eventType: String? = null,
    var objectType: String? = null,
    var objectId: String? = null,
    var assetId: String? = null,
) : FlowLog() {
    /**
     * Builds the JSON tree with jsonConfig and this class's own generated serializer, so these
     * event fields are what get encoded.
     */
    override fun encodeToJsonElement(): JsonElement = jsonConfig.encodeToJsonElement(serializer(), this)
}
