/*
 * Reads an injector response whose JSON nests the content list and refreshAt under a "contents"
 * object, and returns both through the injector-list interface.
 */
package ar.com.valrorel.core.pages.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.ContentM11DataResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class InjectorContentM11DataResponse(
    @SerialName("contents")
    var contents: Contents = Contents()
): IInjectorContentList {
    /**
     * Missing JSON fields fall back to these defaults: an empty list and 0L.
     */
    @Serializable
    data class Contents(
        @SerialName("content")
        var content: List<ContentM11DataResponse> = listOf(),
        @SerialName("refreshAt")
        var refreshAt: Long = 0L,
    )

    /**
     * Narrows the interface's nullable list type to a non-null list of non-null items.
     */
    override fun getterContents(): List<ContentM11DataResponse> {
        return contents.content
    }

    override fun getterRefreshAt(): Long {
        return contents.refreshAt
    }
}
