/*
 * Decodes a registration reply from JSON with kotlinx.serialization and narrows it to the domain
 * RegisterInfo. The mapper keeps the session token, session id, device token and DRM proxy URL,
 * and drops the other fields.
 */
package ar.com.valrorel.prm.data.remote.model.response

import ar.com.valrorel.prm.domain.entity.RegisterInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes as null rather than
 * failing.
 */
@Serializable
data class RegisterInfoResponse(
    @SerialName("serviceSessionId")
    var serviceSessionId: String? = null,
    @SerialName("deviceInfoToken")
    var deviceInfoToken: String? = null,
    @SerialName("prmHosts")
    var prmHosts: PrmHosts? = PrmHosts(),
    @SerialName("externalIdentifiers")
    var externalIdentifiers: String? = null,
    @SerialName("deviceType")
    var deviceType: String? = null,
    @SerialName("networkType")
    var networkType: String? = null,
    @SerialName("playerType")
    var playerType: String? = null,
    @SerialName("prmSessionToken")
    var prmSessionToken: String? = null
) {
    /**
     * Host URLs nested under prmHosts; the mapper reads only drmProxyUrl.
     */
    @Serializable
    data class PrmHosts(
        @SerialName("contentSourceUrl")
        var contentSourceUrl: String? = null,
        @SerialName("contentSourceExternalUrl")
        var contentSourceExternalUrl: String? = null,
        @SerialName("contentSourceErrorUrl")
        var contentSourceErrorUrl: String? = null,
        @SerialName("accessErrorUrl")
        var accessErrorUrl: String? = null,
        @SerialName("concurrencyCheckUrl")
        var concurrencyCheckUrl: String? = null,
        @SerialName("paseoUrl")
        var paseoUrl: String? = null,
        @SerialName("drmProxyUrl")
        var drmProxyUrl: String? = null,
        @SerialName("authVodUrl")
        var authVodUrl: String? = null,
        @SerialName("certificatesUrl")
        var certificatesUrl: String? = null
    )

    /**
     * Turns each null into an empty string, so RegisterInfo never receives null. An explicit null
     * prmHosts, or a null drmProxyUrl inside it, gives drmProxyUrl "".
     */
    fun toRegisterInfoEntity(): RegisterInfo {
        /**
         * For example, a reply holding only serviceSessionId "abc" maps to serviceSessionId "abc"
         * with the other three values empty.
         */
        return RegisterInfo(
            prmSessionToken = prmSessionToken ?: "",
            serviceSessionId = serviceSessionId ?: "",
            deviceInfoToken = deviceInfoToken ?: "",
            drmProxyUrl = prmHosts?.drmProxyUrl ?: "",
        )
    }
}
