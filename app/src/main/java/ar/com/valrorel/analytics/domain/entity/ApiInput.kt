/*
 * Models the parts of an API call as optional fields and builds one from an SDK namespace,
 * collection, parameters and extra data. createSDK derives host, url and path from namespace and
 * collection, passes params through truncateTokenValues, and turns extra data into a JSON object.
 */
package ar.com.valrorel.analytics.domain.entity

import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.truncateTokenValues
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@Serializable
data class ApiInput(
    val host: String? = null,
    val url: String? = null,
    val path: String? = null,
    val params: Map<String, String>? = null,
    val query: Map<String, String>? = null,
    val body: Map<String, String>? = null,
    val headers: Map<String, String>? = null,
    val extraData: JsonElement? = null
) {

    companion object {
        /**
         * Empty inputs become null fields. For example, namespace "auth" and collection "login"
         * give host "auth", url "auth.login" and path "login". A null collection gives url "auth",
         * and an empty or null namespace gives a null url.
         */
        fun createSDK(
            namespace: String?,
            collection: String?,
            params: Map<String, String>? = emptyMap(),
            extraData: Map<String, String>? = emptyMap()
        ): ApiInput =
            ApiInput(
                host = namespace?.ifEmpty { null },
                url = if (namespace.isNullOrEmpty()) null else "$namespace${collection?.let { ".$it" }.orEmpty()}",
                path = collection?.ifEmpty { null },
                params = params?.truncateTokenValues()?.ifEmpty { null },
                extraData = extraData?.takeIf { it.isNotEmpty() }?.let { data ->
                    buildJsonObject {
                        // The map call is used only to run put for each entry, and its result list
                        // is discarded.
                        data.map { (key, value) ->
                            // A logoutError value holds a JSON-encoded map and is nested as an object
                            if (key.equals("logoutError", ignoreCase = true) && value.isNotEmpty()) {
                                // If the logoutError value fails to decode as a string map, the
                                // catch stores an empty string so the rest of the object still
                                // builds.
                                try {
                                    val logoutError = Json.decodeFromString(
                                        MapSerializer(String.serializer(), String.serializer()),
                                        value
                                    )
                                    put(
                                        "logoutError",
                                        json.encodeToJsonElement(
                                            MapSerializer(String.serializer(), String.serializer()),
                                            logoutError
                                        )
                                    )
                                } catch (e: Exception) {
                                    put("logoutError", "")
                                }
                            } else {
                                // Other keys are stored as plain JSON string values.
                                put(key, value)
                            }
                        }
                    }
                }
            )
    }
}
