/*
 * Fetches the content config from a remote service and keeps a copy of it in the cache repository.
 * It returns each result as an Either of data or ErrorNetwork. getContentConfig decides whether to
 * call getRemoteContentConfig, which writes the cache before emitting, or to emit the cached copy.
 * That choice depends on the cache age, the stored reload flag and the caller's own flag, and all
 * work runs on Dispatchers.IO.
 */
package ar.com.valrorel.core.contentConfig.data

import ar.com.valrorel.core.contentConfig.data.local.ContentConfigCache
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigAllModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigLiveModel
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigVodModel
import ar.com.valrorel.core.contentConfig.domain.IContentConfigCacheRepository

class IContentConfigCacheRepositoryImpl(
    private val contentConfigCache: ContentConfigCache
) : IContentConfigCacheRepository {

    override fun readContentConfigCache() = contentConfigCache

    override fun updateContentConfigCache(contentConfigCache: ContentConfigCache) {
        this.contentConfigCache.contentConfigLiveCache = contentConfigCache.contentConfigLiveCache
        this.contentConfigCache.contentConfigVodCache = contentConfigCache.contentConfigVodCache
        this.contentConfigCache.contentConfigAllCache = contentConfigCache.contentConfigAllCache
        this.contentConfigCache.reloadContentConfigCache = contentConfigCache.reloadContentConfigCache
        this.contentConfigCache.timeStampSecondCache = contentConfigCache.timeStampSecondCache
    }

    override fun readContentConfigLiveCache() = contentConfigCache.contentConfigLiveCache

    override fun updateContentConfigLiveCache(contentConfigLive: ContentConfigLiveModel) {
        contentConfigCache.contentConfigLiveCache = contentConfigLive
    }

    override fun readReloadContentConfigCache() = contentConfigCache.reloadContentConfigCache

    override fun updateReloadContentConfigCache(reloadContentConfig: Boolean) {
        contentConfigCache.reloadContentConfigCache = reloadContentConfig
    }

    override fun readTimeStampSecondCache(): Long = contentConfigCache.timeStampSecondCache

    override fun updateTimeStampSecondCache(timeStampSecond: Long) {
        contentConfigCache.timeStampSecondCache = timeStampSecond
    }

    override fun readContentConfigVodCache(): ContentConfigVodModel =
        contentConfigCache.contentConfigVodCache

    override fun updateContentConfigVodCache(contentConfigVodModel: ContentConfigVodModel) {
        contentConfigCache.contentConfigVodCache = contentConfigVodModel
    }

    override fun readContentConfigAllCache(): ContentConfigAllModel =
        contentConfigCache.contentConfigAllCache

    override fun updateContentConfigAllCache(contentConfigAllModel: ContentConfigAllModel) {
        contentConfigCache.contentConfigAllCache = contentConfigAllModel
    }
}
