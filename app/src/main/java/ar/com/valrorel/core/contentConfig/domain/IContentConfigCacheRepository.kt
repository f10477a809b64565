/*
 * Declares a read and update pair for each piece of locally kept content-config state: the whole
 * cache object, its all, live and vod models, a reload flag and a timestamp in seconds. The three
 * model reads return nullable types, so callers must handle absence. The flag and timestamp reads
 * return non-null primitives.
 */
package ar.com.valrorel.core.contentConfig.domain

import ar.com.valrorel.core.contentConfig.data.local.ContentConfigCache
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigAllModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigLiveModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigVodModel

interface IContentConfigCacheRepository {
    fun readContentConfigCache(): ContentConfigCache
    fun updateContentConfigCache(contentConfigCache: ContentConfigCache)
    fun readContentConfigAllCache(): ContentConfigAllModel?
    fun updateContentConfigAllCache(contentConfigAllModel: ContentConfigAllModel)
    fun readContentConfigLiveCache(): ContentConfigLiveModel?
    fun updateContentConfigLiveCache(contentConfigLive: ContentConfigLiveModel)
    fun readContentConfigVodCache(): ContentConfigVodModel?
    fun updateContentConfigVodCache(contentConfigVodModel: ContentConfigVodModel)
    fun readReloadContentConfigCache(): Boolean
    fun updateReloadContentConfigCache(reloadContentConfig: Boolean)
    fun readTimeStampSecondCache(): Long
    fun updateTimeStampSecondCache(timeStampSecond: Long)
}
