/*
 * Holds subtitle styling choices and maps them to Spanish display labels or English identifier
 * strings. Color and opacity collapse into three styles: yellow always counts as having a
 * background, while white depends on opacity.
 */
package ar.com.valrorel.audiosubs.domain.entity

/**
 * Defaults give medium transparent white, which falls into the no-background white style.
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

fun SubtitleFormat.SubtitleSize.toSizeLabel() : String {
    return when (this) {
        SubtitleFormat.SubtitleSize.SMALL -> "Pequeño"
        SubtitleFormat.SubtitleSize.MEDIUM -> "Mediano"
        SubtitleFormat.SubtitleSize.LARGE -> "Grande"
    }
}

fun SubtitleFormat.toColorLabel() : String {
    return when {
        // Checked first, so YELLOW with TRANSPARENT opacity still yields the background label.
        color == SubtitleFormat.SubtitleColor.YELLOW -> {
            "Amarilla con fondo"
        }
        color == SubtitleFormat.SubtitleColor.WHITE && opacity == SubtitleFormat.SubtitleOpacity.TRANSPARENT -> {
            "Blanca sin fondo"
        }
        else -> {
            "Blanca con fondo"
        }
    }
}

fun SubtitleFormat.toColor(): String {
    return when {
        color == SubtitleFormat.SubtitleColor.YELLOW -> {
            "yellowWithinBackground"
        }
        // Same three cases in the same order as toColorLabel, keeping each label paired with its
        // identifier.
        color == SubtitleFormat.SubtitleColor.WHITE && opacity == SubtitleFormat.SubtitleOpacity.TRANSPARENT -> {
            "whiteWithoutBackground"
        }
        else -> {
            "whiteWithinBackground"
        }
    }
}

fun SubtitleFormat.SubtitleSize.toSize() : String {
    return when (this) {
        SubtitleFormat.SubtitleSize.SMALL -> "small"
        SubtitleFormat.SubtitleSize.MEDIUM -> "medium"
        SubtitleFormat.SubtitleSize.LARGE -> "large"
    }
}
