/*
 * Serializable pairing of one legacy content item with its episodes; omitted fields decode to
 * default-constructed instances.
 */
package ar.com.valrorel.core.content.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.Serializable

@Serializable
data class Season(
    val episode: ContentModelLegacy = ContentModelLegacy(),
    val episodes: Episodes = Episodes()
)
