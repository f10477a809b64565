/*
 * Turns a live-TV channel and its current cell into play data for either the in-app player or a
 * Chromecast session. invoke first asks GetContentPlayDataUseCase for the playable source, using
 * the current-content id and type when present and passing whether a cast session is connected. On
 * success it picks a builder: with the PLAYER_V2 flag it builds a player payload without a source;
 * otherwise it builds cast data when casting, or player data only when a source came back. Both
 * builders share getEmissionCastModel, so title, id and bookmark fallbacks match across the player
 * and cast paths.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.dip.model.CellLiveTv
import ar.com.midarix.attv.android.myminerva.dip.model.LiveTv
import ar.com.midarix.attv.android.myminerva.models.ContentSourceModel
import ar.com.midarix.attv.android.myminerva.models.cast.CastPayloadModel
import ar.com.midarix.attv.android.myminerva.models.cast.ContentModelCast
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.PlayerPayload
import ar.com.midarix.attv.android.myminerva.utils.isConnectedToChromeCast
import ar.com.midarix.attv.android.myminerva.dip.viewModel.uiState.PlayErrorState

class GetEmissionLiveTvPlayDataUseCase (
    private val getContentPlayDataUseCase: GetContentPlayDataUseCase,
) {
    /**
     * Success can carry null play data when the flag is off, no cast session is connected and the
     * content lookup returned no source model.
     */
    sealed class GetEpisodePlayDataState {
        data class Success(val playData: PlayData?) : GetEpisodePlayDataState()
        data class Error(val errorState: PlayErrorState) : GetEpisodePlayDataState()
    }

    sealed class PlayData {
        data class PlayerData(val playerPayload: PlayerPayload) : PlayData()
        data class ChromecastData(
            val castPayloadModel: CastPayloadModel,
            val contentModelCast: ContentModelCast
        ) : PlayData()
    }

    suspend operator fun invoke(
        liveTv: LiveTv,
        cellsLiveTv: CellLiveTv
    ): GetEpisodePlayDataState {
        var result: GetEpisodePlayDataState
        // Read once so the same value drives both the content request and the choice of builder.
        val isChromecast = isConnectedToChromeCast()

        // Id and type fall back to the cell's own values when channelNowContent is null; the
        // builders repeat this fallback so the requested content and the built payload agree.
        val getPlayableContentDataResult = getContentPlayDataUseCase.invoke(
            contentId = cellsLiveTv.channelNowContent?.id ?: cellsLiveTv.id(),
            contentType = cellsLiveTv.channelNowContent?.contentType ?: cellsLiveTv.contentType(),
            isDownload = false,
            isChromecastSession = isChromecast,
            channelNumber = liveTv.channelNumber(),
        )
        if (getPlayableContentDataResult is GetContentPlayDataUseCase.GetPlayDataState.Success) {
            // Under PLAYER_V2 the fetched source is ignored, so the payload gets no url, DRM or
            // protocol, and the cast state has no effect on which builder runs.
            val playData = if (ConfigManager.isFeatureFlagEnabled("PLAYER_V2")) {
                setupPlayEpisodeInPlayer(liveTv, cellsLiveTv, null)
            } else {
                if (isChromecast) {
                    setupPlayEpisodeInChromecast(liveTv, cellsLiveTv, getPlayableContentDataResult.contentSourceModel)
                } else {
                    getPlayableContentDataResult.contentSourceModel?.let { contentSourceModel ->
                        setupPlayEpisodeInPlayer(liveTv, cellsLiveTv, contentSourceModel)
                    }
                }
            }
            result = GetEpisodePlayDataState.Success(playData)
        } else {
            // Any result that is neither Success nor Error maps to an Error carrying NO_ERROR.
            result = if (getPlayableContentDataResult is GetContentPlayDataUseCase.GetPlayDataState.Error)
                GetEpisodePlayDataState.Error(getPlayableContentDataResult.errorState)
            else
                GetEpisodePlayDataState.Error(PlayErrorState.NO_ERROR)
        }
        return result
    }

    private fun setupPlayEpisodeInChromecast(
        liveTv: LiveTv,
        cellsLiveTv: CellLiveTv,
        contentSourceModel: ContentSourceModel?
    ): PlayData.ChromecastData {
        val contentModelCast = getEmissionCastModel(liveTv, cellsLiveTv, contentSourceModel)

        // Live flag, channel id, url source type and bookmark are copied from the cast model, so
        // they follow its fallbacks; the channel id there comes from liveTv, not from the cell.
        return PlayData.ChromecastData(
            castPayloadModel = CastPayloadModel(
                id = cellsLiveTv.channelNowContent?.id ?: cellsLiveTv.id(),
                type = liveTv.type(),
                isLive = contentModelCast.isLive,
                channelId = contentModelCast.channelId,
                typeForUrlSource = contentModelCast.typeForUrlSource,
                bookmarkPosition = contentModelCast.bookmarkPosition
            ),
            contentModelCast = contentModelCast
        )
    }

    private fun setupPlayEpisodeInPlayer(
        liveTv: LiveTv,
        cellsLiveTv: CellLiveTv,
        contentSourceModel: ContentSourceModel?
    ): PlayData.PlayerData {

        // isLive and isRestart are always false; catch-up comes from the cell. The title falls
        // back to the channel's main title when the cell title is blank, and bookmark prefers the
        // current content's value.
        val playerPayload = PlayerPayload.Builder(FlowApp.applicationContext())
            .isLive(false)
            .isRestart(false)
            .isCatchUp(cellsLiveTv.isCatchupTv())
            .title(cellsLiveTv.title().ifBlank { liveTv.mainTitle })
            .contentType(cellsLiveTv.channelNowContent?.contentType ?: cellsLiveTv.contentType())
            .resourceId(cellsLiveTv.resourceId())
            .endCreditsDuration(cellsLiveTv.endCreditsDuration())
            .contentId(cellsLiveTv.channelNowContent?.id ?: cellsLiveTv.id())
            .type(liveTv.type())
            .startTime(cellsLiveTv.startTime())
            .endTime(cellsLiveTv.endTime())
            .bookmarkPosition(cellsLiveTv.channelNowContent?.bookmarkPosition ?: cellsLiveTv.bookmarkPosition())
            .programId(cellsLiveTv.programId())
            .channelId(cellsLiveTv.channelId)

        // Url, DRM, protocol and a cast model are set only when a source exists; the chain's
        // return value is not kept, and build() is called on playerPayload itself.
        contentSourceModel?.let { contentSourceModel ->
            val contentModelCast = getEmissionCastModel(liveTv, cellsLiveTv, contentSourceModel)
            playerPayload
                .url(contentSourceModel.contentUrl)
                .drmInfo(contentSourceModel.drm)
                .contentModelCast(contentModelCast)
                .protocol(contentSourceModel.protocol)
        }

        return PlayData.PlayerData(playerPayload.build())
    }

    /**
     * Without a source model, contentUrl and typeForUrlSource become empty strings; with one,
     * typeForUrlSource uses the current-content type, else the cell type. episodeTitle keeps the
     * raw cell title even when blank, while title falls back to mainTitle, and description falls
     * back to the channel description.
     */
    private fun getEmissionCastModel(
        liveTv: LiveTv,
        cellsLiveTv: CellLiveTv,
        contentSourceModel: ContentSourceModel?
    ): ContentModelCast = ContentModelCast(
        title = cellsLiveTv.title().ifBlank { liveTv.mainTitle },
        duration = cellsLiveTv.duration(),
        durationInSeconds = cellsLiveTv.runtime,
        verticalImageUrl = liveTv.verticalImageUrl,
        bookmarkPosition = cellsLiveTv.channelNowContent?.bookmarkPosition ?: cellsLiveTv.bookmarkPosition(),
        type = liveTv.type(),
        seasonNumber = cellsLiveTv.numberSeason(),
        episodeNumber = cellsLiveTv.episodeNumber(),
        episodeTitle = cellsLiveTv.title(),
        contentUrl = contentSourceModel?.contentUrl ?: "",
        typeForUrlSource = contentSourceModel?.let { cellsLiveTv.channelNowContent?.contentType ?: cellsLiveTv.contentType() } ?: "",
        parentId = cellsLiveTv.seriesId(),
        releasedYear = cellsLiveTv.releasedYear(),
        description = cellsLiveTv.reducedDescription().ifBlank { liveTv.description() },
        id = cellsLiveTv.channelNowContent?.id ?: cellsLiveTv.id(),
        startTime = cellsLiveTv.startTime(),
        endTime = cellsLiveTv.endTime(),
        channelId = liveTv.channelId(),
        endCreditsDuration = cellsLiveTv.endCreditsDuration(),
        castItemId = cellsLiveTv.channelNowContent?.id ?: cellsLiveTv.id(),
        contentType = liveTv.contentType()
    )
}
