package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.lifecycle.ViewModel
import ar.com.valrorel.playback.player.domain.usecase.PlayContentUseCase

/** A screen's view model from which contents are sent to the player. */
open class PlayerNavViewModel(protected val playContentUseCase: PlayContentUseCase) : ViewModel()
