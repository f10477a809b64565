package ar.com.valrorel.core.content.data

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentSourceSentData

/**
 * What the core asks of the host app's store: tokens, stored values, feature flags and the last
 * content source sent to the DRM.
 */
interface StoreMediator {
    fun getAccountJWT(): String
    fun replaceHost(original: String, new: String): String
    fun getString(key: String, default: String = ""): String
    fun changeBookmarkDownloadModel(contentId: String, mark: Int)
    fun getStoredMultiRightVuid(): String
    fun getCastHostUrl(): String
    fun isFeatureFlagEnabled(name: String): Boolean
    fun putString(key: String, value: String)
    fun storeLastContentSourceData(entity: ContentSourceSentData)
}
