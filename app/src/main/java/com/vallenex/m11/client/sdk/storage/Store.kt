/*
 * Picks the store once, at initialization: PermanentStore when available, else MemoryStore.
 */
package com.vallenex.m11.client.sdk.storage

val Store: Storage = if (PermanentStore.available) PermanentStore else MemoryStore
