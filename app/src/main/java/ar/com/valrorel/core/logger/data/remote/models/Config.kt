/*
 * Root serializable model: if the log field is missing, it decodes to a default ConfigLog.
 */
package ar.com.valrorel.core.logger.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
internal data class Config(
    val log: ConfigLog = ConfigLog(),
)
