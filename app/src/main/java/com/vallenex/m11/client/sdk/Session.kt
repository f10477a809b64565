package com.vallenex.m11.client.sdk

import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey
import com.vallenex.m11.client.sdk.storage.StorageBase

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Session state: the data of system collections, each under the collection's name with an
 * optional expiry (epoch ms). An expired entry reads as missing. A path such as
 * "system.login.token" reads key "token" of the entry "system.login".
 */
class Session(private val context: M11Context) {
    private class Entry(val data: Any?, val exp: Long?) {
        val expired: Boolean get() = exp != null && exp > 0 && exp < DateUtils.getNowMillis()
    }

    private val entries = LinkedHashMap<String, Entry>()

    /** Set while the session is being rebuilt; calls wait for it. */
    var lock: Deferred<Unit>? = null
        private set

    val state: Map<String, Any?>
        @Synchronized get() {
            entries.entries.removeAll { it.value.expired }
            return entries.mapValues { it.value.data }
        }

    /**
     * Every live entry's data by name, plus their expiries under [EXPIRIES_KEY]; [load] takes it
     * back.
     */
    val exposedState: Map<String, Any>
        @Synchronized get() {
            entries.entries.removeAll { it.value.expired }
            val data: Map<String, Any> = entries.filterValues { it.data != null }.mapValues { it.value.data!! }
            val expiries = entries.filterValues { it.exp != null }.mapValues { it.value.exp!! }
            return if (expiries.isEmpty()) data else data + (EXPIRIES_KEY to expiries)
        }

    @Synchronized
    fun get(path: Any?): Any? {
        val keys = when (path) {
            is String -> path.split(".")
            else -> path.asArray().map { it.toString() }
        }
        for (n in keys.size downTo 1) {
            val entry = entries[keys.subList(0, n).joinToString(".")] ?: continue
            if (entry.expired) {
                entries.remove(keys.subList(0, n).joinToString("."))
                return null
            }
            return entry.data.getByKey(keys.subList(n, keys.size))
        }
        return null
    }

    @Synchronized
    fun set(name: String, data: Any?, exp: Long?) {
        entries[name] = Entry(data, exp)
    }

    /** Takes back a state saved from [exposedState]. */
    @Synchronized
    fun load(saved: Map<String, Any?>) {
        val expiries = saved[EXPIRIES_KEY] as? Map<*, *>
        saved.filterKeys { it != EXPIRIES_KEY }.forEach { (name, value) ->
            set(name, value, Utils.toLong(expiries?.get(name)))
        }
        entries.entries.removeAll { it.value.expired }
    }

    /** Throws a SessionError when a key is missing or expired. */
    @Suppress("UNUSED_PARAMETER")
    fun assert(keys: List<String>, options: Map<String, Any?>) {
        keys.firstOrNull { get(it) == null }?.let {
            throw SessionError("Session key \"$it\" is missing or expired", null, null)
        }
    }

    @Synchronized
    fun expire(keys: List<String>) {
        keys.forEach { key -> entries.keys.removeAll { it == key || key.startsWith("$it.") } }
    }

    suspend fun clearAll(clearStorage: Boolean) {
        synchronized(this) { entries.clear() }
        if (clearStorage) StorageBase.sessionFileStore.unset(SESSION_KEY)
    }

    suspend fun saveSession(expiry: Long): Boolean {
        val saved = exposedState
        if (saved.isEmpty()) return false
        StorageBase.sessionFileStore.set(SESSION_KEY, saved, expiry)
        return true
    }

    /** Runs the given (system) collections in order, with [args], storing their data. */
    suspend fun run(collections: List<String>, args: Map<String, Any?>? = null, options: Map<String, Any?>) {
        collections.forEach { context.suspendRequest(it, args, options + ("system" to true)) }
    }

    /**
     * A session rule hit (e.g. a 401): the keys the rule names are dropped and the session init
     * collections run again; calls wait on [lock] until that ends.
     */
    suspend fun restore(rule: Any?, options: Map<String, Any?>) {
        val keys = (rule.getByKey("expire") ?: rule).asArray().filterIsInstance<String>()
        val done = CompletableDeferred<Unit>()
        synchronized(this) {
            lock?.let { if (!it.isCompleted) return }
            lock = done
        }
        expire(keys)
        try {
            context.rebuildSession(options)
            done.complete(Unit)
        } catch (error: Throwable) {
            done.completeExceptionally(error)
        }
    }

    companion object {
        const val SESSION_KEY = "__hibernate_m11_sdk_session__"
        const val EXPIRIES_KEY = "@exp"
    }
}
