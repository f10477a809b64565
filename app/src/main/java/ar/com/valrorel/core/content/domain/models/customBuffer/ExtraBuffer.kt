/*
 * Default extra buffer bounds plus per-id entries with their own bounds, and a check for whether
 * an id has an entry.
 */
package ar.com.valrorel.core.content.domain.models.customBuffer

data class ExtraBuffer (
    val bufferedIds: ArrayList<BufferedId> = ArrayList(),
    val defaultExtraBufferMin: Int,
    val defaultExtraBufferMax: Int
) {
    fun contains(data: String): Boolean {
        // Same as any entry's id equalling data, so an empty list gives false.
        return !bufferedIds.all { it.id != data }
    }

    data class BufferedId (
            val id: String,
            val extrabufferMin: Int,
            val extraBufferMax: Int
    )
}
