/*
 * Mutable account state holder whose strings start empty, with needUpdateCache starting true and
 * useSDK starting false.
 */
package ar.com.valrorel.audiosubs.data.local

import ar.com.valrorel.audiosubs.domain.entity.ContentClassification

data class AudioSubtitleAccountCache(
    var profileId: String = "",
    var customerId: String = "",
    var deviceType: String = "",
    var token: String = "",
    var needUpdateCache: Boolean = true,
    var contentClassification: ContentClassification? = null,
    var remoteCategory: String = "",
    var useSDK: Boolean = false
)
