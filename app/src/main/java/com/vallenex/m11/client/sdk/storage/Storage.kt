package com.vallenex.m11.client.sdk.storage

/** Records by key, each with an optional expiry (epoch ms). */
interface Storage {
    suspend fun get(key: String): Any?
    suspend fun getRecord(key: String): Any?
    suspend fun set(key: String, value: Any?, exp: Long? = null)
    suspend fun unset(key: String)
}
