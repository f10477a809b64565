package com.vallenex.m11.client.sdk.models

import com.vallenex.m11.client.sdk.Serializer

/**
 * The SDK config, as downloaded: "api" (namespace -> collection -> definition), "services"
 * (name -> definition with its "operations"), "session", "subscriptions", "transformations"
 * and "build".
 */
@Suppress("UNCHECKED_CAST")
class Config(private val source: Map<String, Any?>) {
    val api: Map<String, Any?> = source["api"] as? Map<String, Any?> ?: emptyMap()
    val session: Map<String, Any?> = source["session"] as? Map<String, Any?> ?: emptyMap()
    val subscriptions: Map<String, Any?> = source["subscriptions"] as? Map<String, Any?> ?: emptyMap()
    val transformations: Map<String, Any?> = source["transformations"] as? Map<String, Any?> ?: emptyMap()
    val build: Map<String, Any?> = source["build"] as? Map<String, Any?> ?: emptyMap()
    val serviceDefinitions: Map<String, Map<String, Any?>> =
        source["services"] as? Map<String, Map<String, Any?>> ?: emptyMap()

    /** The service names, in config order. */
    val services: List<String> = serviceDefinitions.keys.toList()

    companion object {
        fun asMap(config: Config): Map<String, Any?> = config.source

        /** From JSON text, a map or a Config. */
        fun build(value: Any?): Config = when (value) {
            is Config -> value
            is String -> Config(Serializer.deserialize(value) as Map<String, Any?>)
            is Map<*, *> -> Config(value as Map<String, Any?>)
            else -> throw IllegalArgumentException("Invalid SDK config: $value")
        }
    }
}
