/*
 * Bundles a content row with its image and jump-point rows; ContentDatabase reads and writes
 * episodes in this shape.
 */
package ar.com.valrorel.core.database.dto

import ar.com.valrorel.core.database.Content
import ar.com.valrorel.core.database.ContentImage
import ar.com.valrorel.core.database.ContentJumpPoint

data class ContentDTO(
    val content: Content,
    val images: List<ContentImage>,
    val jumpPoints: List<ContentJumpPoint>,
)
