package com.vallenex.m11.client.sdk

import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey

/**
 * Change messages that services push ({"entity", "id", "data"}), kept per entity; [apply] lays the
 * ones of an entity over fresh data of it (items matched by "id").
 */
class DataChanges {
    private val changes = mutableMapOf<String, MutableMap<String, Any?>>()

    val state: Map<String, Any?> get() = changes

    fun add(message: Any?) {
        val entity = message.getByKey("entity") as? String ?: return
        val id = message.getByKey("id")?.toString() ?: return
        changes.getOrPut(entity) { mutableMapOf() }[id] = message.getByKey("data")
    }

    @Suppress("UNUSED_PARAMETER")
    fun apply(entity: Any?, target: Any?, options: Any?): Any? {
        val byId = changes[entity?.toString()] ?: return target
        fun merge(item: Any?): Any? {
            val change = byId[item.getByKey("id")?.toString()]
            return if (item is Map<*, *> && change is Map<*, *>) item + change else item
        }
        return if (target is List<*>) target.asArray().map { merge(it) } else merge(target)
    }
}
