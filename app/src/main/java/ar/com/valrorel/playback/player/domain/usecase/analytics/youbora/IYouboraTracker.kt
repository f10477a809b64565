package ar.com.valrorel.playback.player.domain.usecase.analytics.youbora

/** Reports a fatal playback error to the video analytics: its code, status, kind and details. */
interface IYouboraTracker {
    fun sendFatalError(code: String, statusCode: String, typeError: String, body: String)
    fun sendFatalError(code: String, statusCode: String, typeError: String, message: String, details: String)
}
