/*
 * Reports fatal errors to the Youbora tracker. One overload forwards already-formatted strings.
 * The other parses an HTTP error body as JSON into ErrorNetwork and sends both its message and its
 * string form.
 */
package ar.com.valrorel.playback.player.domain.usecase.analytics.youbora.usecase

import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.playback.player.domain.usecase.analytics.youbora.IYouboraTracker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody

class YouboraFatalErrorUseCase(private val iYouboraUseCase: IYouboraTracker) {

    operator fun invoke(
        code: String,
        statusCode: String,
        typeError: String,
        body: String
    ) {
        iYouboraUseCase.sendFatalError(code, statusCode, typeError, body)
    }

    operator fun invoke(
        code: String,
        statusCode: String,
        typeError: String,
        responseBody: ResponseBody?
    ) {
        try {
            // Stays null when no body is given, so both text fields are sent as empty strings.
            var genericErrorBody: ErrorNetwork? = null
            if (responseBody != null) {
                val genericErrorType = object : TypeToken<ErrorNetwork>() {}.type
                genericErrorBody =
                    Gson().fromJson<ErrorNetwork>(responseBody.charStream(), genericErrorType)
            }

            iYouboraUseCase.sendFatalError(
                code,
                statusCode,
                typeError,
                genericErrorBody?.message ?: "",
                genericErrorBody?.toString() ?: ""
            )
        } catch (exception: Exception) {
            // Any failure while reading or parsing the body still reports the error, keeping the
            // code, status and type and sending empty text fields.
            iYouboraUseCase.sendFatalError(code, statusCode, typeError, "","")
        }
    }
}
