/*
 * Holds a serializable channel record: identity, number, images, parental level and a list of
 * stream resources, each pairing a protocol and encryption with a URL.
 */
package ar.com.valrorel.core.channels.domain.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to null, an empty string or an empty
 * list.
 */
@Serializable
data class ChannelModel(
     val callSign: String? = null,
     val contentType: String? = null,
     val id: String? = null,
     val childrenUri: String = "",
     val images:List<ContentModelLegacy.Image> = emptyList(),
     val number: Int?=null,
     val parentalLevel: ContentModelLegacy.ParentalLevel = ContentModelLegacy.ParentalLevel(),
     val resources: List<ChannelModel.ResourceChannel> = emptyList(),
     val title: String?=null,
     val type: String?=null,
     val uri: String?=null,
     var imageUrlM11: String?=null
) {

    /**
     * Protocol and url are mutable, so they can be rewritten after decoding, while encryption
     * stays fixed.
     */
    @Serializable
    data class ResourceChannel(
        var protocol: String = "",
        val encryption: String = "",
        var url: String  = ""
    ){ }
}
