/*
 * Turns the currently playing content into the ContentData the player uses, after asking
 * ContentTypeUseCase to classify it. The classifier's input is normalized first: a channel id of
 * "0" becomes empty, an empty series id falls back to the season id, and the two live flags come
 * from the CurrentContent state. The resolved type is printed to standard output and then drives
 * isLiveContent and isFromEpg. The remaining fields are copied straight from the content, plus the
 * given channelImage.
 */
package ar.com.valrorel.playback.player.domain.usecase

import ar.com.valrorel.core.content.domain.models.CurrentContent
import ar.com.valrorel.domain.entity.ContentType
import ar.com.valrorel.domain.usecase.ContentTypeUseCase
import ar.com.valrorel.playback.player.domain.model.ContentData

class GetContentInformationUseCase(private val getContentTypeUseCase: ContentTypeUseCase) {
    operator fun invoke(currentContent: CurrentContent, channelImage:String = "") : ContentData =
        getContentTypeUseCase.invoke(
            channelId = if (currentContent.content.channelId == "0") "" else currentContent.content.channelId,
            seriesId =  currentContent.content.seriesId.ifEmpty { currentContent.content.seasonId },
            isLiveNow = currentContent.contentType== CurrentContent.State.LiveNow,
            isLive = currentContent.contentType == CurrentContent.State.Live,
            contentType = currentContent.content.contentType
        ).let { contentType ->
            println("Content type detected: $contentType")
            ContentData(
                id = currentContent.content.id,
                title = currentContent.content.title,
                endTime = currentContent.content.endTime,
                startTime = currentContent.content.startTime,
                duration = currentContent.content.duration,
                postplayTime = currentContent.content.endCreditsDuration,
                bookmarkPosition = currentContent.content.bookmarkPosition,
                isLiveContent = when(contentType){
                    // Catch-up counts as live here alongside the three live types, unlike in
                    // isFromEpg below.
                    ContentType.LIVE,
                    ContentType.LIVE_NOW,
                    ContentType.LIVE_RESTRICTED,
                    ContentType.CATCH_UP -> true
                    else -> false
                },
                contentType = contentType,
                currentType = currentContent.content.type,
                seasonId = currentContent.content.seasonId,
                seasonUri = currentContent.content.seasonUri,
                seasonNumber = currentContent.content.seasonNumber,
                episodeTitle = currentContent.content.episodeTitle,
                episodeNumber = currentContent.content.episodeNumber,
                isFromEpg = when(contentType){
                    // Only LIVE_NOW and LIVE set isFromEpg, so LIVE_RESTRICTED and CATCH_UP are
                    // live but not marked as from the EPG.
                    ContentType.LIVE_NOW,
                    ContentType.LIVE -> true
                    else -> false
                },
                jumpPoints = currentContent.content.jumpPoints,
                channelImage = channelImage,
            )
    }
}
