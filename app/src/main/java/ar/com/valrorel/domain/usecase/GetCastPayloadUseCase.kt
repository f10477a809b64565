package ar.com.valrorel.domain.usecase

import ar.com.valrorel.domain.entity.CastContentEntity
import ar.com.valrorel.domain.entity.CastPayloadEntity
import ar.com.valrorel.domain.entity.ContentType
import ar.com.valrorel.torefactor.ContentModel
import ar.com.valrorel.torefactor.isPresent

/**
 * What the receiver is asked to load for a content. A channel's programme on air is loaded as the
 * programme (TV_SCHEDULE, from its start) unless [goToLive] asks for the channel's live stream
 * (TV_CHANNEL); the bookmark (seconds) goes along.
 */
class GetCastPayloadUseCase {

    operator fun invoke(content: CastContentEntity, goToLive: Boolean = false): CastPayloadEntity {
        val live = goToLive || content.contentType == ContentType.LIVE_NOW || content.contentType == ContentType.LIVE
        return CastPayloadEntity(
            id = content.id,
            type = content.type.first,
            channelId = content.channelData.channelId,
            isLive = live,
            typeForUrlSource = if (goToLive) TV_CHANNEL else content.type.first,
            bookmark = content.bookmarkPosition
        )
    }

    operator fun invoke(content: ContentModel): CastPayloadEntity = CastPayloadEntity(
        id = content.id,
        type = content.type,
        channelId = content.channelId,
        isLive = content.isLive || content.live == 1 || (content.channelId.isNotEmpty() && isPresent(content)),
        typeForUrlSource = content.type,
        bookmark = content.bookmarkPosition
    )

    private companion object {
        const val TV_CHANNEL = "TV_CHANNEL"
    }
}
