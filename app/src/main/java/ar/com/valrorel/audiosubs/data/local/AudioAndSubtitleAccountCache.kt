/*
 * Mutable holder for the account and content-selection fields. Every string starts empty and
 * needUpdateCache starts true.
 */
package ar.com.valrorel.audiosubs.data.local

data class AudioAndSubtitleAccountCache(
    var contentTypes: String = "",
    var categoryId: String = "",
    var profileId: String = "",
    var customerId: String = "",
    var deviceType: String = "",
    var token: String = "",
    var needUpdateCache: Boolean = true,
)
