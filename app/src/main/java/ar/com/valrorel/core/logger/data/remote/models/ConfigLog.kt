/*
 * Serializable holder: if the general field is absent, it decodes to a default LoggerConfigData().
 */
package ar.com.valrorel.core.logger.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ConfigLog(
    val general: LoggerConfigData = LoggerConfigData(),
)
