package ar.com.valrorel.playback.player.presentation.ui.dialog

private class CloseAction(
    private val sendAnalytics: (String) -> Unit,
    private val onClosePressed: () -> Unit
) : () -> Unit {
    /**
     * Logs before closing, with a label distinct from the timeout close.
     */
    override fun invoke() {
        sendAnalytics(
            "Cerrar"
        )
        onClosePressed()
    }
}
