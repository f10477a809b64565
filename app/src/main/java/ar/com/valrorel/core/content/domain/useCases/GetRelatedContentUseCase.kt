/*
 * Picks the source of related content for an item and returns it as a cold flow of
 * success-or-failure results. The entry point answers a "TV_SCHEDULE" content type with a single
 * failure. Otherwise it either asks the repository for similar content directly or first tries the
 * post-play call. On the post-play path, a failed or empty result is replaced by the
 * similar-content flow.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.OpenForMokkery
import ar.com.valrorel.core.content.domain.models.contentLegacy.RelatedContentLegacy
import ar.com.valrorel.core.content.domain.models.relatedContentRequest.ContentSimilarsRequest
import ar.com.valrorel.core.content.domain.models.relatedContentRequest.PostPlaySimilarsRequest
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform

@OpenForMokkery
class GetRelatedContentUseCase(private val contentRepository: IContentRepository) {
    operator fun invoke(
        postPlayRequest: PostPlaySimilarsRequest,
        contentSimilarsRequest: ContentSimilarsRequest,
        usePostPlayService: Boolean = false
    ): Flow<Either<RelatedContentLegacy, ErrorNetwork>> {
        // Only the similar-content request's type is checked, and this early return applies
        // whether or not the post-play service was requested; the failure carries an empty status
        // code.
        if (contentSimilarsRequest.contentType == "TV_SCHEDULE") {
            return flow {
                emit(
                    value = Either.Fail(
                        ErrorNetwork(
                            "Live tv do not need related content",
                            statusCode = ""
                        )
                    )
                )
            }
        }
        return when {
            // Post-play is tried only when the caller opts in, since the parameter defaults to
            // false.
            usePostPlayService -> { getRelatedContentWithFallback(postPlayRequest, contentSimilarsRequest) }
            else -> { getFallbackContent(contentSimilarsRequest) }
        }
    }

    private fun getRelatedContentWithFallback(
        postPlayRequest: PostPlaySimilarsRequest,
        contentSimilarsRequest: ContentSimilarsRequest
    ): Flow<Either<RelatedContentLegacy, ErrorNetwork>> {
        val postPlayContent = getPostPlayContent(postPlayRequest)

        // transform handles each upstream emission on its own, so every failed or empty post-play
        // emission starts a new fallback request and forwards all of its emissions in its place.
        return postPlayContent.transform { either ->
            either.suspendFold(
                success = { content ->
                    // If PostPlay returns content with no items (empty contents array),
                    // fall back to the similar content endpoint
                    if (content.contents.isEmpty()) {
                        emitAll(getFallbackContent(contentSimilarsRequest))
                    } else {
                        // Valid PostPlay content with items, use it
                        emit(either)
                    }
                },
                fail = {
                    emitAll(getFallbackContent(contentSimilarsRequest))
                }
            )
        }
    }

    /**
     * Post-play is keyed by resourceId, while the fallback below uses id, so the two requests may
     * carry different identifiers.
     */
    private fun getPostPlayContent(request: PostPlaySimilarsRequest): Flow<Either<RelatedContentLegacy, ErrorNetwork>> {
        return contentRepository.getRelatedContentFromPostPlay(
            resourceId = request.resourceId,
            contentType = request.contentType
        )
    }

    private fun getFallbackContent(request: ContentSimilarsRequest): Flow<Either<RelatedContentLegacy, ErrorNetwork>> {
        return contentRepository.getRelatedContent(
            id = request.id,
            contentType = request.contentType
        )
    }
}
