/*
 * Builds a Loggly error report from a player ErrorToLog and hands it to ApiRunner to send. invoke
 * is the only entry point. getLogglyErrorModel copies the error's code, name and message into the
 * output and errors sections. It fills the input section from the last content source, and calls
 * the DRM cast id use case only when that source is not null.
 */
package ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase

import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.valsaFen.data.remote.model.LogglyDTO
import ar.com.midarix.attv.android.myminerva.valsaFen.data.remote.model.LogglyErrorModel
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.ErrorToLog

class SendLogPlayerErrorToLogglyUseCase(
    private val getDrmClientCastIdUseCase: GetDrmClientCastIdUseCase,
    private val getLastContentSourceDataUseCase: GetLastContentSourceDataUseCase
) {
    operator fun invoke(errorToLog: ErrorToLog) {
        val logglyErrorModel = getLogglyErrorModel(errorToLog)
        // invoke returns Unit, so the caller gets no result back from the send.
        ApiRunner.sendLogglyModel(LogglyDTO(logglyErrorModel))
    }

    private fun getLogglyErrorModel(errorToLog: ErrorToLog): LogglyErrorModel {
        val code = errorToLog.code
        val name = errorToLog.name
        val message = errorToLog.message

        // Null here leads to the empty default input below, and the DRM cast id lookup is then
        // skipped.
        val contentSourceEntity = getLastContentSourceDataUseCase()
        // Falls back to an empty input when there is no content source data
        val contentSentData = contentSourceEntity?.let {
            LogglyErrorModel.LogglyErrorDataInput.fromContentSourceEntity(
                it, getDrmClientCastIdUseCase()
            )
        } ?: LogglyErrorModel.LogglyErrorDataInput()

        val output = LogglyErrorModel.LogglyErrorDataOutput(message, code)
        val errors = LogglyErrorModel.LogglyErrorErrorsField(
            code, name, message, errorToLog.errorStacktrace
        )
        return LogglyErrorModel(
            dataInput = contentSentData,
            dataOutput = output,
            errorsField = errors,
            context = LogglyErrorModel.LogglyErrorContext()
        )
    }
}
