/*
 * Declares the bookmarks response contract: it exposes raw content items and a nullable next-page
 * flag, and turns itself into either UI slots or a domain Bookmarks object.
 */
package ar.com.valrorel.core.bookmarks.data.remote.models

import ar.com.valrorel.core.bookmarks.domain.models.Bookmarks
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.sdk.data.models.SDKPlatform

interface IBookmarkDataResponse {
    fun getterContents(): List<IContentDataResponse>?

    fun getterHasNextPage(): Boolean?

    fun toSlotList(implementations: Implementations, sdkPlatform: SDKPlatform, isPhoneScreen: Boolean): List<ISlot>

    fun toDomain(): Bookmarks
}
