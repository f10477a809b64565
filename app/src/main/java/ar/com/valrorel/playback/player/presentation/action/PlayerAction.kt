/*
 * Bundles the player's controls and state queries as lambdas and plain values, so the playback UI
 * can call into whatever player is behind it, and every member has a default so a caller can
 * supply only the parts it needs.
 */
package ar.com.valrorel.playback.player.presentation.action

import ar.com.valrorel.core.popupcomponent.domain.entity.PopupComponentInformation
import ar.com.valrorel.emissions.presentation.EmissionsButtonState
import ar.com.valrorel.playback.player.presentation.ui.view.utils.TimeRanges

/**
 * Defaults describe an idle no-op player: isEnded gives true, isPlaying and isLoading false, times
 * and duration 0.0, and no time ranges. getTime and getSingleCurrentTime may return null, unlike
 * getLiveTime and getDuration. emissionButtonState, emissionsButtonShow, getPopupInformation and
 * lockButtonAction are values fixed at construction, so changing them needs a new instance, for
 * example through copy.
 */
data class PlayerAction(
    val play: () -> Unit = {},
    val pause: () -> Unit = {},
    val forward10: () -> Unit = {},
    val rewind10: () -> Unit = {},
    val pip: () -> Unit = {},
    val cast: () -> Unit = {},
    val isPlaying: () -> Boolean = { false },
    val isEnded: () -> Boolean = { true },
    val isLoading: () -> Boolean = { false },
    val setTime: (timeInMilis: Double) -> Unit = { },
    val getTime: () -> Double? = { 0.0 },
    val getLiveTime: () -> Double = { 0.0 },
    val getSingleCurrentTime: () -> Double? = { 0.0 },
    val getTimeRanges: () -> TimeRanges = {
        TimeRanges(
            ranges = emptyList()
        )
    },
    val getDuration: () -> Double = { 0.0 },
    val restart: () -> Unit = {},
    val goLive: () -> Unit = {},
    val hasNextEpisode: () -> Boolean = { false },
    val showRestart: () -> Boolean = { false },
    val nextEpisode: () -> Unit = {},
    val emissionButtonState: EmissionsButtonState = EmissionsButtonState.UNFOCUS,
    val emissionsButtonShow: Boolean = false,
    val callEmissionAppearances: () -> Unit = {},
    val getPopupInformation: PopupComponentInformation = PopupComponentInformation(),
    val isDrmChannel: () -> Boolean = { false },
    val lockButtonAction: LockButtonAction = LockButtonAction()
)
