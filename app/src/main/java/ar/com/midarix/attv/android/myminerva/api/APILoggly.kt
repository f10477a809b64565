package ar.com.midarix.attv.android.myminerva.api

import android.content.Context
import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.utils.PlayerPayload

/** The player's error logs for the log service (Loggly). */
object APILoggly {
    /**
     * A player error: the content of the payload, the player's state, the error's code (errorCode),
     * its name (errorName) and its level.
     */
    fun createLogglyModel(
        context: Context,
        payload: PlayerPayload,
        playerState: String,
        errorCode: Int,
        errorName: String,
        level: String
    ): LogglyModel = LogglyModel(
        logContext = LogglyModel.LogContext(
            module = "player",
            content = LogglyModel.LogContext.Content(payload.contentId, payload.contentType),
            device = LogglyModel.LogContext.Device(playerState = playerState),
        ),
        error = LogglyModel.Error(code = errorCode.toString(), name = errorName, level = level),
    )
}
