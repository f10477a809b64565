package ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model

import ar.com.valrorel.playback.player.domain.usecase.GetPlayerErrorCodeUseCase
import ar.com.valrorel.playback.player.presentation.PlayerErrorNotification

/** As GetPlayerErrorCodeMediatorFactory makes it; nothing in the tree calls a member of it. */
class GetPlayerErrorCodeMediatorImpl(
    private val getPlayerErrorCodeUseCase: GetPlayerErrorCodeUseCase,
    private val playerErrorNotification: PlayerErrorNotification
)
