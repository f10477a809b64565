/*
 * Deserializes a registration response and maps it to a RegisterInfo entity that keeps only the
 * nested DRM proxy URL.
 */
package ar.com.valrorel.prm.data.remote.model.response

import ar.com.valrorel.prm.domain.entity.RegisterInfo
import kotlinx.serialization.Serializable

@Serializable
data class RegisterInfoResponseM11(
    var categoriesToken: String? = null,
    var networkType: String? = null,
    var playerType: String? = null,
    var prmHosts: PrmHosts? = PrmHosts()
) {
    fun toRegisterInfoEntity(): RegisterInfo {
        // A null hosts object or a null proxy URL both become an empty string.
        val drmProxyUrl = this.prmHosts?.drmProxyUrl?: ""
        // The first three arguments are always empty, so the token and type fields are not carried
        // over.
        return RegisterInfo("","","",drmProxyUrl)
    }
    @Serializable
    data class PrmHosts(
        var accessErrorUrl: String? = null,
        var contentSourceUrl: String? = null,
        var concurrencyCheckUrl: String? = null,
        var drmProxyUrl: String? = null,
        var paseoUrl: String? = null
    )
}
