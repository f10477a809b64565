/*
 * Loads up to 50 bookmarked contents plus a second bookmark list that supplies images, merges them
 * into one Bookmarks value, and returns it to callers as a JSON string inside a FlowWrapper.
 * invoke builds the scope; getBookmarksContents stores a request id and serializes; getBookmarks
 * combines the two repository flows; getSeriesImage fetches series content when the image list has
 * no match. A failed content load is passed through unchanged, while a failed image load is
 * ignored.
 */
package ar.com.valrorel.core.bookmarks.domain.useCases

import ar.com.valrorel.core.bookmarks.domain.IBookmarkRepository
import ar.com.valrorel.core.bookmarks.domain.models.Bookmarks
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.data.remote.mappers.groupEpisodesFromSameSeriesLegacy
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.json.Json

class GetBookmarksUseCase(
    private val iBookmarkRepository: IBookmarkRepository,
    private val contentRepository: IContentRepository
) {

    companion object {
        private const val BOOKMARKS_SIZE = 50
    }


    /**
     * Each call creates its own scope with a SupervisorJob on the Main dispatcher and hands it to
     * the FlowWrapper together with the flow.
     */
    operator fun invoke(): FlowWrapper<Either<String, ErrorNetwork>> {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        return FlowWrapper(scope, getBookmarksContents())
    }

    private fun getBookmarksContents(): Flow<Either<String, ErrorNetwork>> {
        // Runs when the flow is built rather than when it is collected, so each invoke call stores
        // a newly built request id.
        Settings().putString("x-request-id", buildXRequestID())
        return getBookmarks().transform { result ->
            when (result) {
                is Either.Success -> {
                    // Only the content list is serialized, as a JSON array of ContentModelLegacy;
                    // any other Bookmarks fields are dropped.
                    emit(
                        Either.success(
                            Json.encodeToJsonElement(
                                ArrayListSerializer(ContentModelLegacy.serializer()),
                                result.value.content
                            ).toString()
                        )
                    )
                }

                is Either.Fail -> emit(Either.Fail(result.value))
            }
        }
    }

    private fun getBookmarks(): Flow<Either<Bookmarks, ErrorNetwork>> {
        val bookmarksContentFlow = iBookmarkRepository.getBookmarksContents(BOOKMARKS_SIZE)
        val bookmarksImagesFlow = iBookmarkRepository.getBookmarksForImages(BOOKMARKS_SIZE)

        // combine emits once both flows have produced a value, then again whenever either one
        // emits, so a result can be re-emitted for each upstream update.
        return bookmarksContentFlow.combine(bookmarksImagesFlow) { bookmarksContent, bookmarksImages ->
            Pair(bookmarksContent, bookmarksImages)
        }.transform { (bookmarksContent, bookmarksImages) ->
            val bookmarks = when (bookmarksContent) {
                is Either.Fail -> {
                    // A failed content load is forwarded as is, and the image result is not used.
                    emit(bookmarksContent)
                    return@transform
                }

                is Either.Success -> {
                    bookmarksContent.value
                }
            }
            // A failed image load just means no matches, so every series item falls back to
            // getSeriesImage.
            val bookmarkDetail = when (bookmarksImages) {
                is Either.Fail -> emptyList()
                is Either.Success -> bookmarksImages.value.content
            }
            // Episodes of the same series are grouped first. Items with a non-blank seriesUri take
            // images from the image entry whose id equals their seriesId, or else from a content
            // lookup. Items with bookmarkPosition 0 are then removed.
            bookmarks.content =
                bookmarks.content.groupEpisodesFromSameSeriesLegacy().map { content ->
                    if (content.seriesUri.isNotBlank()) {
                        content.updateImages(
                            bookmarkDetail.find { content.seriesId == it.id }?.images
                                ?: getSeriesImage(
                                    content.seriesUri
                                )
                        )
                    } else content
                }.filterNot { it.bookmarkPosition == 0 }
            emit(Either.success(bookmarks))
        }
    }


    /**
     * Only the first emission of the content flow is used. An empty flow or a failure both give an
     * empty image list, so a missing image never fails the bookmarks load.
     */
    internal suspend fun getSeriesImage(seriesUri: String): List<ContentModelLegacy.Image> {
        val contentSeries =
            contentRepository.getContent(seriesUri).firstOrNull() ?: return emptyList()
        return when (contentSeries) {
            is Either.Fail -> emptyList()
            is Either.Success -> contentSeries.value.images
        }
    }
}
