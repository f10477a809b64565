/*
 * Describes a serialized content configuration with three sections keyed "live", "vod" and "all".
 */
package ar.com.valrorel.core.contentConfig.data.remote.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key yields a fresh default section rather than null.
 */
@Serializable
data class ContentConfigModel(
    @SerialName("live")
    var contentConfigLiveModel: ContentConfigLiveModel? = ContentConfigLiveModel(),
    @SerialName("vod")
    var contentConfigVodModel: ContentConfigVodModel? = ContentConfigVodModel(),
    @SerialName("all")
    var contentConfigAllModel: ContentConfigAllModel? = ContentConfigAllModel()
)
