/*
 * Wraps every stored value in a record map holding a version tag, the value under "data" and an
 * optional expiry, and unwraps it on read. get goes through getRecord, which reads the subclass's
 * getRaw, then deletes and hides records that are outdated or expired. set builds the record and
 * passes it to setRaw. The companion holds shared session file storage, public and private HTTP
 * caches, and two coroutine scopes under one supervisor job.
 */
package com.vallenex.m11.client.sdk.storage

import android.util.Log
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.connector.ktor.HttpCache
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

abstract class StorageBase : Storage {
  companion object {
    private const val VERSION = "@ver"
    private const val DIR_CACHE_PUBLIC = "m11_sdk_http_cache_public"
    private const val DIR_CACHE_PRIVATE = "m11_sdk_http_cache_private"
    const val LOCAL_DEBUG = false

    const val DIR_SESSION_STORE = "m11_sdk_session"

    internal val sessionFileStore: FileStorage = FileStorage(
      DIR_SESSION_STORE, false, nomenclature = FileStorage.collectionNomenclature
    )

    // SHARED (but internal) OBJECTS

    internal val publicHttpCacheStorage: HttpCache = HttpCache(DIR_CACHE_PUBLIC)

    internal val privateHttpCacheStorage: HttpCache = HttpCache(DIR_CACHE_PRIVATE)

    private val superJob: CompletableJob = SupervisorJob()

    /**
     * Limiting parallelism to one makes work launched here run one task at a time. parallelScope
     * uses the full dispatcher. Under the shared SupervisorJob, a failing child does not cancel
     * its siblings.
     */
    internal val serialScope: CoroutineScope by lazy {
      CoroutineScope(superJob + PermanentStore.storeDispatcher.limitedParallelism(1))
    }

    internal val parallelScope: CoroutineScope by lazy {
      CoroutineScope(superJob + PermanentStore.storeDispatcher)
    }

    @JvmStatic
    internal fun storageDebug(message: () -> String) {
      // Intentionally a no-op.
    }

    @JvmStatic
    internal fun storageVerbose(message: () -> String) {
      // Intentionally a no-op.
    }

    @JvmStatic
    internal fun storageWarn(message: () -> String) {
      Log.w("M11_SDK", "Storage.${message()}")
    }

    internal fun throwInit(): Nothing {
      throw IllegalStateException("Store not initialized")
    }
  }

  private val version: String = "1"

  override suspend fun get(key: String): Any? {
    return Utils.getByKey(getRecord(key), "data")
  }

  abstract suspend fun getRaw(key: String): Any?

  override suspend fun getRecord(key: String): Any? {
    val result = getRaw(key) ?: return null

    // A record with no "@ver" entry, or with any value other than "1", counts as outdated.
    val needMigration = Utils.getByKey(result, VERSION) != version
    val expiry = Utils.toULong(Utils.getByKey(result, "exp"))
    // A null or zero expiry never expires. For example, exp 1000 read at time 2000 is expired.
    val isExpired = expiry != null && expiry > 0 && expiry < getTimeMillis()
    if (!needMigration && !isExpired) {
      return result
    }
    // Outdated or expired records are dropped.
    unset(key)
    return null
  }

  override suspend fun set(key: String, value: Any?, exp: Long?) {
    // This literal key must match VERSION, or getRecord would treat every record as outdated and
    // delete it.
    val record = mapOf("@ver" to version, "data" to value, "exp" to exp)
    setRaw(key, record)
  }

  abstract suspend fun setRaw(key: String, value: Any?)
}
