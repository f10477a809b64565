package com.vallenex.m11.client.sdk.storage

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Records kept on disk under [directory] (set by the app, e.g. its files dir); available once a
 * directory is set.
 */
object PermanentStore : StorageBase() {
    @Volatile
    var directory: String? = null

    val available: Boolean get() = directory != null

    val storeDispatcher: CoroutineDispatcher = Dispatchers.IO

    private val files = FileStorage("m11_sdk_store")

    override suspend fun getRaw(key: String): Any? = files.getRaw(key)

    override suspend fun setRaw(key: String, value: Any?) = files.setRaw(key, value)

    override suspend fun unset(key: String) = files.unset(key)

    /** Drops every record the SDK keeps: the store and the saved session. */
    fun clear() {
        files.clear()
        sessionFileStore.clear()
        MemoryStore.clearAll()
    }
}
