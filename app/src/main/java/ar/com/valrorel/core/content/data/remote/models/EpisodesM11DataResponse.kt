/*
 * Serializable wrapper that reads the JSON key episode into a list of episode content responses.
 */
package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The default value lets a missing episode key decode as an empty list.
 */
@Serializable
data class EpisodesM11DataResponse(
    @SerialName("episode")
    var episodes: List<ContentM11DataResponse> = listOf()
)
