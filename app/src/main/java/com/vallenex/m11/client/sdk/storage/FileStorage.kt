/*
 * Stores each record as a JSON file named from its key, using the inherited in-memory map instead
 * whenever PermanentStore.directory is null.
 */
package com.vallenex.m11.client.sdk.storage

import com.vallenex.m11.client.sdk.Serializer

import java.io.File

/**
 * Records as JSON files in [directory] under [PermanentStore.directory]; in memory while no
 * directory is set. [nomenclature] turns a key into a file name.
 */
class FileStorage(
    val directory: String,
    val encrypted: Boolean = false,
    private val nomenclature: (String) -> String = collectionNomenclature
) : MemoryStorage() {

    private fun file(key: String): File? =
        PermanentStore.directory?.let { File(File(it, directory), nomenclature(key)) }

    override suspend fun getRaw(key: String): Any? {
        val file = file(key) ?: return super.getRaw(key)
        // A missing file or unparsable JSON reads as null.
        return if (file.exists()) runCatching { Serializer.deserialize(file.readText()) }.getOrNull() else null
    }

    override suspend fun setRaw(key: String, value: Any?) {
        val file = file(key) ?: return super.setRaw(key, value)
        file.parentFile?.mkdirs()
        file.writeText(Serializer.serialize(value))
    }

    override suspend fun unset(key: String) {
        // delete returns a Boolean, so the in-memory record is removed only when no directory is
        // set.
        file(key)?.delete() ?: super.unset(key)
    }

    fun clear() {
        PermanentStore.directory?.let { File(it, directory).deleteRecursively() }
        clearAll()
    }

    companion object {
        /**
         * Every character outside letters, digits, dot, underscore and hyphen becomes an
         * underscore: key "a/b c" gives "a_b_c.json".
         */
        val collectionNomenclature: (String) -> String = { key -> key.replace(Regex("[^A-Za-z0-9._-]"), "_") + ".json" }
    }
}
