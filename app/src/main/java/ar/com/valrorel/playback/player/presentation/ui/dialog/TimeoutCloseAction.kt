package ar.com.valrorel.playback.player.presentation.ui.dialog

private class TimeoutCloseAction(
    private val sendAnalytics: (String) -> Unit,
    private val onClosePressed: () -> Unit
) : () -> Unit {
    /**
     * Logs the timeout event before calling onClosePressed, so analytics runs first.
     */
    override fun invoke() {
        sendAnalytics(
            "Cerrar_por_timeout"
        )
        onClosePressed()
    }
}
