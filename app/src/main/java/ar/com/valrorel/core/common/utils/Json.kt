package ar.com.valrorel.core.common.utils

import kotlinx.serialization.json.Json

/** The core's JSON: replies may carry more keys, nulls and quoted numbers than the models. */
val json: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
    explicitNulls = false
    encodeDefaults = true
}

@JvmName("jsonInstance")
fun getJson(): Json = json
