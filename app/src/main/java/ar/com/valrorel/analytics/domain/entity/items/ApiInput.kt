/*
 * Builds a serializable record of an API call's inputs for analytics, either from an HTTP request
 * log or from SDK call arguments. The secondary constructor copies the logged request fields one
 * to one, while createSDK derives host, url and path from a namespace and collection. Both paths
 * end in the primary constructor, so the serialized shape is the same.
 */
package ar.com.valrorel.analytics.domain.entity.items

import ar.com.valrorel.analytics.domain.entity.HttpRequestLogData
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.truncateTokenValues
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Every field is nullable and defaults to null, so either builder can leave out whatever it lacks.
 */
@Serializable
data class ApiInput(
    val host: String? = null,
    val url: String? = null,
    val path: String? = null,
    val method: String? = null,
    val params: Map<String, String>? = null,
    val query: Map<String, String>? = null,
    val body: Map<String, String>? = null,
    val headers: Map<String, String>? = null,
    val namespace: String? = null,
    val name: String? = null,
    val extraData: JsonElement? = null
) {
    /**
     * A null httpInput makes every field null, with extraData encoded as a JSON null. The module
     * tag goes into a mutable copy, replaces any existing "module" entry, and becomes an empty
     * string when module is null.
     */
    constructor(logData: HttpRequestLogData) : this(
        host = logData.httpInput?.host,
        url = logData.httpInput?.url,
        path = logData.httpInput?.path,
        method = logData.httpInput?.method,
        params = logData.httpInput?.params?.mapValues { it.value.toString() },
        query = logData.httpInput?.query,
        body = logData.httpInput?.body,
        headers = logData.httpInput?.headers,
        // The request's extra data, tagged with the module that logged it
        extraData = json.encodeToJsonElement(
            MapSerializer(String.serializer(), String.serializer()).nullable,
            logData.httpInput?.extraData?.toMutableMap()
                ?.also { it["module"] = logData.module.orEmpty() }
        )
    )

    companion object {
        fun createSDK(
            namespace: String?,
            collection: String?,
            params: Map<String, String>? = emptyMap(),
            extraData: Map<String, String>? = emptyMap()
        ): ApiInput {
            return ApiInput(
                host = namespace?.takeIf { it.isNotEmpty() },
                url = namespace?.takeIf { it.isNotEmpty() }?.let { "$namespace${collection?.let { ".$it" }.orEmpty()}" },
                path = collection?.takeIf { it.isNotEmpty() },
                params = params?.truncateTokenValues()?.takeIf { it.isNotEmpty() },
                extraData = extraData?.takeIf { it.isNotEmpty() }?.let { data ->
                    buildJsonObject {
                        // map is used only to run put on each entry, and its result is discarded.
                        data.map {
                            when {
                                // The key is matched ignoring case but always stored as
                                // "logoutError". An empty value takes the else branch and is kept
                                // as an empty string.
                                it.key.equals("logoutError", true) && it.value.isNotEmpty() -> {
                                    // logoutError holds a JSON object encoded as a string
                                    try {
                                        val logoutError = Json.decodeFromString(
                                            MapSerializer(String.serializer(), String.serializer()),
                                            it.value
                                        )
                                        put(
                                            "logoutError",
                                            json.encodeToJsonElement(
                                                MapSerializer(String.serializer(), String.serializer()),
                                                logoutError
                                            )
                                        )
                                    } catch (e: Exception) {
                                        // Malformed or non-map content is replaced by an empty
                                        // string, so one bad value never drops the whole record.
                                        put("logoutError", "")
                                    }
                                }

                                else -> put(it.key, it.value)
                            }
                        }
                    }
                }
            )
        }
    }
}
