/*
 * Keeps records in a concurrent map owned by each instance; MemoryStore is one shared instance.
 */
package com.vallenex.m11.client.sdk.storage

import java.util.concurrent.ConcurrentHashMap

/** Records kept in memory only. */
open class MemoryStorage : StorageBase() {
    private val records = ConcurrentHashMap<String, Any>()

    override suspend fun getRaw(key: String): Any? = records[key]

    override suspend fun setRaw(key: String, value: Any?) {
        // ConcurrentHashMap refuses null values, so setting null removes the key.
        if (value == null) records.remove(key) else records[key] = value
    }

    override suspend fun unset(key: String) {
        records.remove(key)
    }

    fun clearAll() = records.clear()
}

object MemoryStore : MemoryStorage()
