/*
 * Serializable detail value that pairs one legacy content item with its related content and a
 * visual behavior.
 */
package ar.com.valrorel.core.content.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.models.contentLegacy.RelatedContentLegacy
import kotlinx.serialization.Serializable

/**
 * All three properties default to fresh empty instances, so decoding still succeeds when fields
 * are absent.
 */
@Serializable data class DetailSingle(
    val item: ContentModelLegacy = ContentModelLegacy(),
    val related: RelatedContentLegacy = RelatedContentLegacy(),
    val behavior: GroupVisualBehavior = GroupVisualBehavior()
)
