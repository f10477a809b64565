/*
 * Request payload that bundles a JWT, tokens, device identifiers and OS, and nested follow and
 * device-info objects.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Both nested types must also be serializable for the generated serializer to compile.
 */
@Serializable
data class MamuskaRequestData(
    val jwt: String,
    val token: String,
    val deviceToken: String,
    val casId: String,
    val deviceOs: String,
    val follow: FollowRequestData,
    val deviceInfo: DeviceInfoRequestData
)
