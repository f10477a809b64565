package ar.com.valrorel.analytics.data.remote.model.request

import ar.com.valrorel.analytics.domain.entity.FlowLog
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an event can be created empty and filled in later.
 */
@Serializable
data class Events(
    var eventTime: Long? = null,
    var protocol: String? = null,
    var logLevel: String? = null,
    var eventType: String? = null,
    var objectType: String? = null,
    var objectId: String? = null,
    var assetId: String? = null,
) : FlowLog
