/*
 * A kotlinx-serializable sealed hierarchy of mutations, with one bookmark variant.
 */
package ar.com.valrorel.core.sdk.data.models

import kotlinx.serialization.Serializable

@Serializable
sealed class SdkMutation {
    /**
     * Each subclass must be annotated itself to serialize through the sealed parent; seriesId
     * alone is nullable.
     */
    @Serializable
    data class BookmarkMutation(
        val id: String,
        val content: String,
        val contentType: String,
        val seriesId: String?,
        val seasonId: String,
        val profile: String,
        val position: Long,
        val watched: Boolean,
        val created: String
    ) : SdkMutation()
}
