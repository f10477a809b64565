package ar.com.valrorel.core.contentConfig.data.mappers

import ar.com.valrorel.core.contentConfig.data.local.ContentConfigCache
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigAllModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigLiveModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigVodModel
import ar.com.valrorel.core.contentConfig.domain.entity.ContentConfig

fun ContentConfigCache.toContentConfig(): ContentConfig {
    return ContentConfig(
        contentConfigLive = this.contentConfigLiveCache.toDomain(),
        contentConfigVod = this.contentConfigVodCache.toDomain(),
        contentConfigAll = this.contentConfigAllCache.toDomain()
    )
}

/**
 * The reload flag and timestamp are stored exactly as passed, with no check on their values.
 */
fun ContentConfigModel.toContentCache(reloadContentConfigCache : Boolean, timeStampSecondCache : Long): ContentConfigCache {
    // A missing section falls back to a default-constructed model, so the cache holds no nulls.
    return ContentConfigCache(
        contentConfigLiveCache = this.contentConfigLiveModel ?: ContentConfigLiveModel(),
        contentConfigVodCache = this.contentConfigVodModel ?: ContentConfigVodModel(),
        contentConfigAllCache = this.contentConfigAllModel ?: ContentConfigAllModel(),
        reloadContentConfigCache = reloadContentConfigCache,
        timeStampSecondCache = timeStampSecondCache
    )
}
