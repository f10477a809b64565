/*
 * Serializable wrapper for a genre list under the JSON key genre, which has no default.
 */
package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class GenresDataResponseM11(val genre: List<Genre>)
