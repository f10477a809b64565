package ar.com.midarix.attv.android.myminerva.api

import android.content.Context
import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.utils.PlayerPayload

/** The player's error logs for the log service (Loggly). */
object APILoggly {
    /**
     * A player error: the content of the payload, the player's state, the error's code (nParam1),
     * its name (nID) and its level.
     */
    fun createLogglyModel(
        context: Context,
        payload: PlayerPayload,
        playerState: String,
        nParam1: Int,
        nID: String,
        level: String
    ): LogglyModel = LogglyModel(
        logContext = LogglyModel.LogContext(
            module = "player",
            content = LogglyModel.LogContext.Content(payload.contentId, payload.contentType),
            device = LogglyModel.LogContext.Device(playerState = playerState),
        ),
        error = LogglyModel.Error(code = nParam1.toString(), name = nID, level = level),
    )
}
