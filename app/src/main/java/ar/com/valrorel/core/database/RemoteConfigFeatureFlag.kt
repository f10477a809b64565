/*
 * Holds one named feature flag, whose enabled value is a Long, not a Boolean.
 */
package ar.com.valrorel.core.database

data class RemoteConfigFeatureFlag(
    val id: Long,
    val remoteConfigId: String,
    val name: String,
    val enabled: Long,
    val minVersion: String,
)
