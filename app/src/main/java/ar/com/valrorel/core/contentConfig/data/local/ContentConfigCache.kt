/*
 * Groups the live, VOD and all-content response models with a reload flag and a timestamp named in
 * seconds, as one mutable record the mappers build from a response and turn into a domain
 * ContentConfig.
 */
package ar.com.valrorel.core.contentConfig.data.local

import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigAllModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigLiveModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigVodModel

/**
 * Every field has a default, so ContentConfigCache() gives empty sections, reload set to true and
 * a zero timestamp.
 */
data class ContentConfigCache(
    var contentConfigLiveCache : ContentConfigLiveModel = ContentConfigLiveModel(),
    var contentConfigVodCache : ContentConfigVodModel = ContentConfigVodModel(),
    var contentConfigAllCache : ContentConfigAllModel = ContentConfigAllModel(),
    var reloadContentConfigCache : Boolean = true,
    var timeStampSecondCache : Long = 0
)
