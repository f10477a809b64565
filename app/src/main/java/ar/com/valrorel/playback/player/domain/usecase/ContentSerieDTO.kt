/*
 * Series reference passing only id and uri on to ContentDTO.
 */
package ar.com.valrorel.playback.player.domain.usecase

data class ContentSerieDTO(
    override val id: String,
    override val uri: String,
) : ContentDTO(id, uri)
