package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ContentModelLegacy : IValidateSlot {
    /**
     * Every property has a default, so kotlinx.serialization treats each key as optional and uses
     * the default when it is absent.
     */
    @Serializable
    data class Resource(
        var protocol: String = "",
        val encryption: String = "",
        var url: String = "",
        val type: String = "",
        val parentalLevel: ParentalLevel = ParentalLevel(),
        @SerialName("content")
        val sourceContent: List<SourceContent> = listOf(),
        val resourceId: Long = 0L,
    )

    /**
     * All keys are optional here too; imgUrlChannelM11 stays null when absent.
     */
    @Serializable
    class SourceContent(
        private val channelId: String = "",
        private val closedCaptioning: Boolean = false,
        private val contentId: String = "",
        private val contentType: String = "",
        private val duration: Int = 0,
        private val endDateTime: Long = 0L,
        private val hd: Boolean = false,
        private val parentalLevel: ParentalLevel = ParentalLevel(),
        private val programId: String = "",
        private val startDateTime: Long = 0L,
        private val tvChannel: TvChannelShort = TvChannelShort(),
        private val uri: String = "",
        private var imgUrlChannelM11: String? = null
    )

    /**
     * Reading a lateinit property before assignment throws UninitializedPropertyAccessException,
     * unlike duration, closedCaptioning and hd.
     */
    private lateinit var programId: String
    private lateinit var uri: String
    private lateinit var type: String

    private lateinit var channelId: String
    private lateinit var tvChannel: TvChannel
    private lateinit var resourceId: String
    private var duration: Int = 0
    private var closedCaptioning: Boolean = false
    private var hd: Boolean = false
    private lateinit var parentalLevel: ParentalLevel
    private lateinit var contentType: String
}
