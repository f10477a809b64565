/*
 * Bundles the player's links to domain logic into one value of function-typed fields, covering
 * playback, episodes, emissions, bookmarks, picture-in-picture, analytics and audio and subtitle
 * selection. Some fields are commands returning Unit. Others are queries that return data such as
 * episode lists, a bookmark position or whether a next episode exists. initAudio and initSubtitles
 * take a list of string pairs and a callback that receives a LanguageOption.
 */
package ar.com.valrorel.playback.player.presentation.action

import ar.com.valrorel.audiosubs.domain.entity.LanguageOption
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.emissions.domain.Emission
import ar.com.valrorel.playback.player.domain.model.BingePostplayState
import ar.com.valrorel.playback.player.domain.model.LogErrorEvent
import ar.com.valrorel.playback.player.presentation.ui.player.PlayerImpl

/**
 * Every field has a default, so a caller can pass only the handlers it needs by name. An unset
 * command does nothing, and an unset query returns a neutral value: an empty list, false, 0.0, an
 * empty string or a default BingePostplayState. Because this is a data class, copy() can swap a
 * single handler and keep the rest. A player given DomainAction() still runs its callbacks without
 * error, but hasNextEpisode() reports false and getBookmarkPosition() returns 0.0.
 */
data class DomainAction(
    val swipeFromLeftAction: () -> Unit = {},
    val swipeFromRightAction: () -> Unit = {},
    val setToLiveNow: () -> Unit = {},
    val setToLive: (playAfterChange: Boolean) -> Unit = {},
    val finishCurrentContent: (position: Double) -> Unit = {},
    val openEpisode: (episode: ContentModelLegacy) -> Unit = {},
    val getEpisodes: () -> List<ContentModelLegacy> = { listOf() },
    val nextEpisode: () -> Unit = {},
    val hasNextEpisode: () -> Boolean = { false },
    val logGAnalyticsPlayerEvent: (name: String, type: String) -> Unit = { _, _ -> },
    val logGAnalyticsSkipAdEvent: (name: String, type: String) -> Unit = { _, _ -> },
    val getEmissions: () -> List<Emission> = { listOf() },
    val callEmissionInteract: () -> Unit = {},
    val callEmissionAppearances: () -> Unit = {},
    val initEmission: (emission: Emission) -> Unit = { },
    val playerUnrecoverableError: () -> Unit = { },
    val setupAnalytics: (player: PlayerImpl?) -> Unit = { },
    val updateTime: (position: Double, duration: Double) -> Unit = { _, _ -> },
    val updateRealDuration: (position: Double) -> Unit = { },
    val sendAnalyticsError: (event: LogErrorEvent) -> Unit = {},
    val getBingePostplayContent: () -> BingePostplayState = { BingePostplayState() },
    val stopConcurrencyCheck: () -> Unit = {},
    val playBingePostplayContent: () -> Unit = {},
    val saveBookmark: (position: Int) -> Unit = { },
    val getBookmarkPosition: () -> Double = { 0.0 },
    val reloadPlayerPosition: () -> Boolean = { false },
    val setPipMode: (isPipEnabled: Boolean) -> Unit = {},
    val isPipReady: () -> Boolean = { false },
    val removeChannelImage: () -> Unit = {},
    val isOverlayVisible: (isOvelayVisible: Boolean) -> Unit = {},
    val popupGotoLive: () -> Unit = {},
    val popupCancel: () -> Unit = {},
    val isDrmChannel: () -> Boolean = { false },
    val buildTitle: () -> String = { "" },
    val closeEpisodesDialog: () -> Unit = {},
    val showEpisodesDialog: () -> Unit = {},
    val setBandwidth: (url: String) -> Unit = {},
    val playerReady: () -> Unit = {},
    val callLockAppearances: () -> Unit = {},
    val callLockInteraction: () -> Unit = {},
    val setAudio: (code: String) -> Unit = {},
    val setSubtitles: (code: String) -> Unit = {},
    val initAudio: (playerOptions: List<Pair<String, String>>, onChangeAudio: (option: LanguageOption) -> Unit) -> Unit = { _, _ -> },
    val initSubtitles: (subtitleOptions: List<Pair<String, String>>, onChangeSubtitle: (option: LanguageOption) -> Unit) -> Unit = { _, _ -> }
)
