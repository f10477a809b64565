package com.vallenex.m11.client.sdk.models

import com.vallenex.m11.client.sdk.M11Collection
import com.vallenex.m11.client.sdk.M11Context
import com.vallenex.m11.client.sdk.M11Service
import com.vallenex.m11.client.sdk.Utils.asArray

/**
 * Builds the services and collections that [config] defines. Collections are named
 * "namespace.collection". The session part of the config names the collections that log in
 * ("login") and (re)build the session ("init", "postInit"), and which session keys depend on
 * which data entity ("changes": entity -> keys).
 */
@Suppress("UNCHECKED_CAST")
class ConfigHelper(private val context: M11Context, val config: Config) {
    private val services = mutableMapOf<String, M11Service>()
    private val collections = mutableMapOf<String, M11Collection>()

    val sessionInit: String? get() = config.session["init"] as? String
    val sessionPostInit: String? get() = config.session["postInit"] as? String
    val sessionLogin: String? get() = config.session["login"] as? String
    val changesIndex: Map<String, Any?> get() = config.session["changes"] as? Map<String, Any?> ?: emptyMap()

    fun initHelper() {
        config.serviceDefinitions.forEach { (name, definition) ->
            services.getOrPut(name) { M11Service(context, name, definition) }
        }
    }

    fun getService(name: String): M11Service? = services[name]
        ?: config.serviceDefinitions[name]?.let { definition ->
            M11Service(context, name, definition).also { services[name] = it }
        }

    fun getService(definition: Map<String, Any?>): M11Service? = (definition["name"] as? String)?.let { getService(it) }

    fun getCollection(qualifiedName: String): M11Collection? = collections[qualifiedName] ?: run {
        val namespace = qualifiedName.substringBeforeLast('.', "")
        val name = qualifiedName.substringAfterLast('.')
        val definition = (config.api[namespace] as? Map<String, Any?>)?.get(name) as? Map<String, Any?>
        definition?.let { M11Collection(context, qualifiedName, it).also { collections[qualifiedName] = it } }
    }

    /** Session keys of the given entity. */
    fun watchers(entity: String): List<String> = changesIndex[entity].asArray().map { it.toString() }
}
