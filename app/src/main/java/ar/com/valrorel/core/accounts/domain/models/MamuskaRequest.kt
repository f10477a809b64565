/*
 * Assembles the serializable request from a session response and an account: the JWT and device
 * token come from Settings, the session token is chosen by SDK platform, and the follow and device
 * sections are built by their own factories. Absent values fall back to empty strings instead of
 * null.
 */
package ar.com.valrorel.core.accounts.domain.models

import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import com.russhwolf.settings.Settings
import kotlinx.serialization.Serializable

@Serializable
data class MamuskaRequest(
    val jwt: String,
    val token: String,
    val deviceToken: String,
    val casId: String,
    val deviceOs: String,
    val follow: FollowRequest,
    val deviceInfo: DeviceInfoRequest,
) {
    companion object {
        fun create(
            sessionInfo: SessionResponse,
            account: AccountsResponse,
            sdkPlatform: SDKPlatform,
        ): MamuskaRequest {
            val session = Settings()
            // getString with an empty default means a missing key yields an empty string, never
            // null.
            val jwt = session.getString("JWT", "")
            val deviceToken = session.getString("DEVICE_TOKEN", "")

            // OBTENER EL TOKEN DE SESIÓN SEGÚN LA PLATAFORMA
            val token = if (sdkPlatform == SDKPlatform.M11) {
                // Para M11, buscar en tokens["session"]
                sessionInfo.tokens?.get("session")?.toString() ?: ""
            } else {
                // Para las demás plataformas, usar el campo token directamente
                sessionInfo.token ?: ""
            }

            // Extraer parámetros de analytics
            val analyticsParameters = sessionInfo.providers?.analytics?.parameters ?: emptyMap()

            // A null pin is sent as an empty string, and the analytics parameters are an empty map
            // when providers or analytics are absent.
            val followRequest = FollowRequest.create(
                account.pin ?: "",
                sessionInfo,
                analyticsParameters,
                sdkPlatform
            )
            val deviceRequest = DeviceInfoRequest.create(sessionInfo)

            // casId and deviceOs are empty when deviceInfo is null.
            return MamuskaRequest(
                jwt = jwt,
                token = token,
                deviceToken = deviceToken,
                casId = sessionInfo.deviceInfo?.casId ?: "",
                deviceOs = sessionInfo.deviceInfo?.deviceOs ?: "",
                deviceInfo = deviceRequest,
                follow = followRequest,
            )
        }
    }
}
