package ar.com.valrorel.audiosubs.domain.entity

/**
 * How a content plays for audio and subtitle settings: on demand or live (recordings count as
 * live). toString gives the name the settings are stored under.
 */
sealed class ContentType(private val value: String) {
    object Vod : ContentType("vod")
    object Live : ContentType("live")

    override fun toString(): String = value
}
