/*
 * Holds a season id with its images and episodes, both defaulting to empty lists.
 */
package ar.com.valrorel.core.database.dto

import ar.com.valrorel.core.database.ContentImage

data class SeasonDTO(
    val seasonId: String,
    val images: List<ContentImage> = listOf(),
    val episodes: List<ContentDTO> = listOf(),
)
