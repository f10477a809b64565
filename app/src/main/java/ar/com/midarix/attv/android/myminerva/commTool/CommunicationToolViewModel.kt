package ar.com.midarix.attv.android.myminerva.commTool

import androidx.lifecycle.ViewModel

import ar.com.valrorel.core.communicationTools.domain.useCases.DontShowAgainCommToolUseCase

/** What the user does with a communication tool or interstitial shown over a page. */
class CommunicationToolViewModel(
    private val dontShowAgainCommToolUseCase: DontShowAgainCommToolUseCase
) : ViewModel() {

    /** "Don't show again": the tool (by its id) is kept hidden for the signed-in profile. */
    fun onDontShowAgainClicked(commToolId: String) {
        dontShowAgainCommToolUseCase(commToolId)
    }
}
