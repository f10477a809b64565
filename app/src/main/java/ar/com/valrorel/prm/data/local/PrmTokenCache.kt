/*
 * Holds a playback resource token, a session id, a content URL and a cloud-channel flag in memory
 * for the life of the instance. Nothing is persisted, so a new instance starts with empty strings
 * and false, and each setter overwrites the previous value without checks.
 */
package ar.com.valrorel.prm.data.local

class PrmTokenCache {

    private var playbackResourceTokenCache = ""
    private var playbackSessionIdCache = ""
    private var contentUrl = ""
    /**
     * No method in this class assigns this flag, so isCloudChannel reports false.
     */
    private var cloudChannel = false

    fun getPlaybackResourceTokenCache(): String {
        return playbackResourceTokenCache
    }

    fun setPlaybackResourceTokenCache(playbackResourceTokenCache: String) {
        this.playbackResourceTokenCache = playbackResourceTokenCache
    }

    fun getPlaybackSessionIdCache(): String {
        return playbackSessionIdCache
    }

    fun setPlaybackSessionIdCache(playbackSessionIdCache: String) {
        this.playbackSessionIdCache = playbackSessionIdCache
    }

    fun getContentUrl(): String {
        return contentUrl
    }

    fun setContentUrl(contentUrl: String) {
        this.contentUrl = contentUrl
    }

    fun isCloudChannel(): Boolean {
        return cloudChannel
    }
}
