/*
 * Bundles one account's audio language, subtitle language and subtitle style. If the style is left
 * out, SubsStyle's defaults give medium-size, transparent, white subtitles.
 */
package ar.com.valrorel.audiosubs.domain.entity

data class AudioSubtitleConfig(
    val accountId: String,
    val languageAudio: String,
    val languageSub: String,
    val subsStyle: SubsStyle = SubsStyle()
) {

    data class SubsStyle(
        val size: SubtitleSize = SubtitleSize.MEDIUM,
        val opacity: SubtitleOpacity = SubtitleOpacity.TRANSPARENT,
        val color: SubtitleColor = SubtitleColor.WHITE
    ) {
        enum class SubtitleColor {
            YELLOW, WHITE
        }

        enum class SubtitleOpacity {
            TRANSPARENT, SOLID
        }

        enum class SubtitleSize {
            SMALL, MEDIUM, LARGE
        }
    }
}
