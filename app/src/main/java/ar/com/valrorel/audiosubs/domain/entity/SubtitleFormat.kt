package ar.com.valrorel.audiosubs.domain.entity

/**
 * Defaults map to the labels "Mediano" and "Blanca sin fondo".
 */
data class SubtitleFormat(
    val size: SubtitleSize = SubtitleSize.MEDIUM,
    val opacity: SubtitleOpacity = SubtitleOpacity.TRANSPARENT,
    val color: SubtitleColor = SubtitleColor.WHITE
) {
    enum class SubtitleSize { SMALL, MEDIUM, LARGE }
    enum class SubtitleOpacity { TRANSPARENT, SOLID }
    enum class SubtitleColor { YELLOW, WHITE }
}
