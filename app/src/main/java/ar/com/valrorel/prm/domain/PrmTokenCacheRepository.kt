package ar.com.valrorel.prm.domain

/**
 * The tokens of the current playback: the playback resource token and session id that the content
 * source and concurrency calls hand on, and the content URL a CDN token is asked for.
 */
interface PrmTokenCacheRepository {
    fun readPlaybackResourceTokenCache(): String
    fun updatePlaybackResourceTokenCache(playbackResourceToken: String)
    fun readPlaybackSessionIdCache(): String
    fun updatePlaybackSessionIdCache(playbackSessionId: String)
    fun getPlaybackUrl(): String
    fun setPlaybackUrl(contentUrl: String)
    fun isCloudChannel(): Boolean
}
