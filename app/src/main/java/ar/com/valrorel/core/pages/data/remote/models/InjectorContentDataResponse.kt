/*
 * Deserializes an optional wrapper holding content items and a refresh timestamp, and exposes both
 * through the IInjectorContentList getters.
 */
package ar.com.valrorel.core.pages.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import kotlinx.serialization.Serializable

@Serializable
internal data class InjectorContentDataResponse(
    var contents: Contents? = null
) : IInjectorContentList {
    /**
     * Returns null, not an empty list, when contents is absent.
     */
    override fun getterContents(): List<IContentDataResponse?>? = contents?.content

    /**
     * A missing wrapper yields 0L, the same value as an omitted refreshAt field.
     */
    override fun getterRefreshAt(): Long = contents?.refreshAt ?: 0L

    companion object

    @Serializable
    data class Contents(
        var content: List<ContentDataResponse> = emptyList(),
        var refreshAt: Long = 0L
    ) {
        companion object
    }
}
