/*
 * Converts bookmark network models into domain models. A data request becomes a BookmarksRequest
 * field by field. A bookmarks response becomes either a legacy Bookmarks list or a list of content
 * slots. Both response conversions walk the response content in order. The slot version drops
 * items that the slot converter rejects.
 */
@file:JvmName("ResponseToDomainKt")

package ar.com.valrorel.core.bookmarks.data.mappers

import ar.com.valrorel.core.bookmarks.data.remote.models.BookmarksDataRequest
import ar.com.valrorel.core.bookmarks.data.remote.models.BookmarksResponse
import ar.com.valrorel.core.bookmarks.domain.models.Bookmarks
import ar.com.valrorel.core.bookmarks.domain.models.BookmarksRequest
import ar.com.valrorel.core.content.data.remote.mappers.convertToSlot
import ar.com.valrorel.core.content.data.remote.mappers.toContentModelLegacy
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.sdk.data.models.SDKPlatform

import com.russhwolf.settings.Settings

fun BookmarksDataRequest.toDomain(): BookmarksRequest {
    return BookmarksRequest(
        id = this.id,
        mark = this.mark,
        type = this.type
    )
}

fun BookmarksResponse.toDomain(): Bookmarks {
    return Bookmarks(
        content = this.content.map {
            // Reads the stored PACKS setting again for each content item, falling back to an empty
            // string when it is unset.
            it.toContentModelLegacy(
                packsUser = Settings().getString("PACKS", "")
            )
        },
        hasNextPage = this.hasNextPage
    )
}

fun BookmarksResponse.toSlotList(implementations: Implementations, sdkPlatform: SDKPlatform): List<ISlot> {
    // Items for which convertToSlot returns null are dropped, so the result can be shorter than
    // content. Every slot is built with the fixed string Portrait.
    return this.content.mapNotNull { convertToSlot(it, "Portrait", implementations, sdkPlatform = sdkPlatform) }
}
