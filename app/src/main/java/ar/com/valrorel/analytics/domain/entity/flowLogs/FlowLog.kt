package ar.com.valrorel.analytics.domain.entity.flowLogs

import ar.com.valrorel.core.common.utils.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** One log as it is sent to a log platform (Loggly or metrics): each kind encodes its own JSON. */
abstract class FlowLog {
    /** The JSON the platforms are sent: nulls left out. */
    protected val jsonConfig: Json
        get() = json

    abstract fun encodeToJsonElement(): JsonElement
}
