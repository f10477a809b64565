/*
 * Records when playback of a content starts and stops. Both entry points derive the same four
 * values from the source data's content type and the current content: event type, channel id,
 * asset id and resource id. They then pass these to the start or stop logger. The helpers below
 * select ids per content type.
 */
package ar.com.valrorel.playback.player.domain.usecase.analytics.redshift.domain.usecase

import ar.com.valrorel.analytics.domain.entity.events.EventsLogObjectType
import ar.com.valrorel.analytics.domain.usecase.playerEvent.LogStartContentUseCase
import ar.com.valrorel.analytics.domain.usecase.playerEvent.LogStopContentUseCase
import ar.com.valrorel.core.content.domain.models.CurrentContent
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.entity.ContentType
import ar.com.valrorel.playback.player.domain.model.SourceData

class PlayerEventUseCase(
    private val logStartContentUseCase: LogStartContentUseCase,
    private val logStopContentUseCase: LogStopContentUseCase,
    private val getContentEventUseCase: GetContentEventUseCase,
) {
    fun startContent(
        currentContent: CurrentContent,
        sourceData: SourceData
    ) {
        logStartContentUseCase.invoke(
            getEventType(sourceData.contentData.contentType, currentContent),
            getChannelId(sourceData.contentData.contentType, currentContent.content),
            getAssetId(sourceData.contentData.contentType, currentContent.content),
            getResourceId(sourceData.contentData.contentType, currentContent)
        )
    }

    fun stopContent(
        currentContent: CurrentContent,
        sourceData: SourceData
    ) {
        logStopContentUseCase.invoke(
            getEventType(sourceData.contentData.contentType, currentContent),
            getChannelId(sourceData.contentData.contentType, currentContent.content),
            getAssetId(sourceData.contentData.contentType, currentContent.content),
            getResourceId(sourceData.contentData.contentType, currentContent)
        )
    }

    /**
     * A Recording state in the current content overrides the source type, but only for the event
     * type; the id helpers still use the source type.
     */
    private fun getEventType(contentType: ContentType, currentContent: CurrentContent): EventsLogObjectType {
        return getContentEventUseCase.invoke(
            contentType = if (currentContent.contentType == CurrentContent.State.Recording) ContentType.RECORDING else contentType
        )
    }

    /**
     * Trailers are identified by the content id, and every other type by its resource id.
     */
    private fun getResourceId(contentType: ContentType, currentContent: CurrentContent): String {
        return when (contentType) {
            ContentType.TRAILER -> currentContent.content.id
            else -> currentContent.content.resourceId
        }
    }

    /**
     * Live, live-now and catch-up use the program id, while series and movies use the resource id.
     * For example, a LIVE item logs its programId as asset and its channelId as channel.
     */
    private fun getAssetId(contentType: ContentType, content: ContentModelLegacy) = when (contentType) {
        ContentType.LIVE_NOW, ContentType.LIVE, ContentType.CATCH_UP -> content.programId
        ContentType.SERIES, ContentType.MOVIE -> content.resourceId
        else -> content.id
    }

    /**
     * Series and movies send an empty channel id, and types not listed fall back to the content
     * id.
     */
    private fun getChannelId(contentType: ContentType, content: ContentModelLegacy) = when (contentType) {
        ContentType.LIVE_NOW, ContentType.LIVE, ContentType.CATCH_UP -> content.channelId
        ContentType.SERIES, ContentType.MOVIE -> ""
        else -> content.id
    }

}
