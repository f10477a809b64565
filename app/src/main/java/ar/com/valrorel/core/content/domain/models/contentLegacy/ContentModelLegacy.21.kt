package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

@Serializable
class ContentModelLegacy : IValidateSlot {


    @Serializable
    class TvChannel {
        @Serializable
        class Channel {
        }

    }

    /**
     * Every field is nullable and defaults to null, so decoding succeeds when any key is absent,
     * leaving that field null.
     */
    @Serializable
    data class TvChannelShort(
        /**
         * Channel call sign
         */
        var callSign: String? = null,

        var contentId: String? = null,

        var images: Images? = null,

        /**
         * Channel number
         */
        var number: Int? = null,
        var uri: String? = null,
    ) {


        /**
         * Image objects related to the content
         */
        @Serializable
        data class Images(
            var image: List<Image?>? = null
        )


    }

}
