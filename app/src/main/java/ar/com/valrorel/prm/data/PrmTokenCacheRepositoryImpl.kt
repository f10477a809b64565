/*
 * Implements the domain repository by forwarding each read and write straight to one PrmTokenCache
 * instance, with no transformation or validation. Reads return whatever the cache last stored, or
 * its initial empty string or false before any write.
 */
package ar.com.valrorel.prm.data

import ar.com.valrorel.prm.data.local.PrmTokenCache
import ar.com.valrorel.prm.domain.PrmTokenCacheRepository

class PrmTokenCacheRepositoryImpl(private val prmTokenCache: PrmTokenCache) :
    PrmTokenCacheRepository {
    override fun readPlaybackResourceTokenCache(): String {
        return prmTokenCache.getPlaybackResourceTokenCache()
    }

    override fun updatePlaybackResourceTokenCache(playbackResourceToken: String) {
        prmTokenCache.setPlaybackResourceTokenCache(playbackResourceToken)
    }

    override fun readPlaybackSessionIdCache(): String {
        return prmTokenCache.getPlaybackSessionIdCache()
    }

    override fun updatePlaybackSessionIdCache(playbackSessionId: String) {
        prmTokenCache.setPlaybackSessionIdCache(playbackSessionId)
    }

    /**
     * The playback URL here and the content URL in the cache are the same stored value.
     */
    override fun getPlaybackUrl(): String {
        return prmTokenCache.getContentUrl()
    }

    override fun setPlaybackUrl(contentUrl: String) {
        prmTokenCache.setContentUrl(contentUrl)
    }

    override fun isCloudChannel(): Boolean {
        return prmTokenCache.isCloudChannel()
    }
}
