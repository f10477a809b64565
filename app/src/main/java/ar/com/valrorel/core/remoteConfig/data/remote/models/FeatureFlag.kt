/*
 * Serializable feature flag held in the remote configs, pairing a flag name with its enabled state
 * and a minimum version string.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class FeatureFlag(
    val name: String,
    val enabled: Boolean,
    val minVersion: String
)
