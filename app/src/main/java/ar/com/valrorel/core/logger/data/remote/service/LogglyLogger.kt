/*
 * Posts each Log as JSON to an intake whose address is read from a system property on every call,
 * with a default when the property is unset. The path's tag is built on each call from the stored
 * device OS, the build's environment name and, on Android TV only, the stored TV type. The level
 * defaults to ERROR and goes to the Logger base.
 */
package ar.com.valrorel.core.logger.data.remote.service

import ar.com.valrorel.core.common.BuildType
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.core.logger.data.Logger
import ar.com.valrorel.core.logger.models.Log
import com.russhwolf.settings.Settings
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.contentType
import io.ktor.http.ContentType
import io.ktor.http.Url
import io.ktor.http.path
import kotlinx.serialization.json.encodeToJsonElement

class LogglyLogger(
    private val client: HttpClient,
    logLevel: LogLevel = LogLevel.ERROR
) : Logger(logLevel) {

    override suspend fun log(log: Log) {
        client.post {
            url {
                // The intake is on the host of the "standin.url" setting, under /loggly.
                val intake = Url(System.getProperty(BuildType.STANDIN_URL_PROPERTY) ?: BuildType.DEFAULT_STANDIN_URL)
                protocol = intake.protocol
                host = intake.host
                port = intake.port
                val device = getDevice()
                val envName = buildType.ENV_NAME
                // Settings are read on every call, so a changed ATV_TYPE or deviceOS takes effect
                // on the next log; a missing key reads as "".
                val atvType = Settings().getString("ATV_TYPE", "")
                // Tag is "<device>-<env>", plus the lowercased TV type on Android TV
                path(
                    "loggly/inputs/LOGGLY_CUSTOMER_TOKEN/tag/" +
                            "$device-$envName${if (device == "androidtv") "-${atvType.lowercase()}" else ""}"
                )
            }
            contentType(ContentType.Application.Json)
            // Here the Log goes in as a JSON element, so it nests as an object under "log", and
            // the body is declared as JSON.
            setBody(mapOf("log" to json.encodeToJsonElement(log)))
        }
    }

    /**
     * Any OS value not listed, including a missing one, maps to "", so the tag then starts with a
     * hyphen before the environment name.
     */
    private fun getDevice(): String {
        return when (Settings().getString("deviceOS", "")) {
            "Android" -> "android"
            "iOS", "iPhone OS" -> "ios"
            "AndroidTV" -> "androidtv"
            else -> ""
        }
    }
}
