package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

@Serializable
class ContentModelLegacy : IValidateSlot {
    companion object

    /**
     * Defaults make every field optional when decoding.
     */
    @Serializable
    data class Image(
        val prefix: String = "",
        var suffix: String = "",
        val url: String = "",
        val orientation: String = "",
        val usage: String = "",
        val imageSource: String = "",
        val format: String = "",
    )

    /**
     * No defaults, so each key must appear when decoding, though its value may be null.
     */
    @Serializable
    data class DipImageM11(
        val imgUrlPortrait: String?,
        val imgUrlBackground: String?,
        val imgUrlChannel: String?,
    )

}
