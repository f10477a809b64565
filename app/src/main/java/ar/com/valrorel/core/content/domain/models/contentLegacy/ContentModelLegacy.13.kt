package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts JSON missing any key. An absent duration
 * becomes 0 and absent flags become false.
 */
@Serializable
data class ContentModelLegacy(
    var description: Description? = null,
    var contentType: String? = null,
    val contentId: String? = null,
    val programId: String? = null,
    val startDateTime: Long? = null,
    val endDateTime: Long? = null,
    var channelId: String? = null,
    val uri: String? = null,
    val duration: Int = 0,
    val closedCaptioning: Boolean = false,
    val hd: Boolean = false,
    val parentalLevel: ParentalLevel? = null,
    val content: List<Repetition>? = null,
    ) : IValidateSlot {
    /**
     * These fields stay nullable, so a missing key reads as null rather than 0 or false. tVCHANNEL
     * is matched by that exact JSON key.
     */
    @Serializable
    data class Repetition(
        var channelId: String? = null,
        var closedCaptioning: Boolean? = null,
        var contentId: String? = null,
        var contentType: String? = null,
        var duration: Int? = null,
        var endDateTime: Long? = null,
        var hd: Boolean? = null,
        var parentalLevel: ParentalLevel? = null,
        var programId: String? = null,
        var repetitionType: String? = null,
        var startDateTime: Long? = null,
        var tVCHANNEL: TvChannelShort? = null,
        var uri: String? = null
    )
}
