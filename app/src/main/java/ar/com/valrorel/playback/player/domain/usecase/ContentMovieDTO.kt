/*
 * Movie reference passing id and uri to ContentDTO, with type defaulting to lowercased "VOD".
 */
package ar.com.valrorel.playback.player.domain.usecase

import java.util.Locale

data class ContentMovieDTO(
    override val id: String,
    override val uri: String,
    val type: String = "VOD".lowercase(Locale.getDefault()),
) : ContentDTO(id, uri)
