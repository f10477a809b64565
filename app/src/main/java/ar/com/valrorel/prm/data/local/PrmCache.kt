/*
 * Mutable holder for playback session, resource token, content URL, source body and cloud-channel
 * flag.
 */
package ar.com.valrorel.prm.data.local

class PrmCache {
    var playbackSessionIdCache : String = ""
    var isCloudChannel = false
    var playbackResourceTokenCache : String = ""
    var contentUrl : String = ""
    var contentSourceBody : String = ""

}
