/*
 * Models one account's audio and subtitle choices. When no subtitle style is given, it defaults to
 * medium size, medium opacity and white color.
 */
package ar.com.valrorel.audiosubs.domain.entity

data class AudioSubsConfig(
    val accountId: String,
    val languageAudio: String,
    val languageSub: String,
    val subsStyle: SubsStyle = SubsStyle()
) {
    data class SubsStyle(
        val size: SubtitleSize = SubtitleSize.MEDIUM,
        val opacity: SubtitleOpacity = SubtitleOpacity.MEDIUM,
        val color: SubtitleColor = SubtitleColor.WHITE
    ) {

        enum class SubtitleOpacity { MEDIUM, STRONG }
        enum class SubtitleSize { SMALL, MEDIUM, LARGE }

        enum class SubtitleColor {
            YELLOW, WHITE;
        }
    }
}
