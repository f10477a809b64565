/*
 * Writes each Log to standard output as one line of JSON, using the shared json instance; the
 * level goes to the Logger base.
 */
package ar.com.valrorel.core.logger.data.remote.service

import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.core.logger.data.Logger
import ar.com.valrorel.core.logger.models.Log
import kotlinx.serialization.json.encodeToJsonElement

class FlowLogger(logLevel: LogLevel = LogLevel.DEBUG) : Logger(logLevel) {

    override suspend fun log(log: Log) {
        println(json.encodeToJsonElement(log).toString())
    }
}
