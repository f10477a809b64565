package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Declares no properties of its own, so it encodes as an empty object; Repetition reads tvChannel
 * from the "TV_CHANNEL" key, while its other keys match property names.
 */
@Serializable
class ContentModelLegacy : IValidateSlot {

    // A single airing of the content on a TV channel; every field is optional in the payload.
    @Serializable
    data class Repetition(
        val channelId: String? = null,
        val closedCaptioning: Boolean? = null,
        val contentId: String? = null,
        val contentType: String? = null,
        val duration: Int? = null,
        val endDateTime: Long? = null,
        val hd: Boolean? = null,
        val parentalLevel: ParentalLevel? = null,
        val programId: String? = null,
        val repetitionType: String? = null,
        val startDateTime: Long? = null,
        @SerialName("TV_CHANNEL")
        val tvChannel: TvChannelShort? = null,
        val uri: String? = null
    )
}
