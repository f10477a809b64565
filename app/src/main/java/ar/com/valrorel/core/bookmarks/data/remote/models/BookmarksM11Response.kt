package ar.com.valrorel.core.bookmarks.data.remote.models

import ar.com.valrorel.core.bookmarks.domain.models.Bookmarks
import ar.com.valrorel.core.content.data.remote.mappers.convertToSlot
import ar.com.valrorel.core.content.data.remote.mappers.toContentModelLegacy
import ar.com.valrorel.core.content.data.remote.models.ContentM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import com.russhwolf.settings.Settings
import kotlinx.serialization.Serializable

/**
 * Defaults let a payload missing either field decode as an empty list and false.
 */
@Serializable
data class BookmarksM11Response(
    var content: List<ContentM11DataResponse> = listOf(),
    var hasNextPage: Boolean = false,
) : IBookmarkDataResponse {
    override fun getterContents(): List<IContentDataResponse> = content

    /**
     * The return type is nullable, but this always returns a Boolean, which is false when the
     * payload omits the field.
     */
    override fun getterHasNextPage(): Boolean? = hasNextPage

    override fun toSlotList(
        implementations: Implementations,
        sdkPlatform: SDKPlatform,
        isPhoneScreen: Boolean,
    ): List<ISlot> =
        content.mapNotNull {
            // Every item is converted with "Portrait". Items for which convertToSlot returns null
            // are dropped, so the slot list can be shorter than content.
            convertToSlot(it, "Portrait", implementations, sdkPlatform = sdkPlatform)
        }

    /**
     * The "PACKS" setting is read again for each item, through a new Settings instance each time.
     */
    override fun toDomain(): Bookmarks =
        Bookmarks(
            content = content
                .map { dataResponse ->
                    dataResponse.toContentModelLegacy(Settings().getString("PACKS", ""))
                },
            hasNextPage = hasNextPage,
        )
}
