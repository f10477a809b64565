/*
 * Holds a playable item's address and protection data and turns its two DRM groups into the
 * content library's models. Each DRM group defaults all of its fields to empty strings, so either
 * group may be left out. Each toDRM copies its fields one-to-one into the matching library type.
 */
package ar.com.valrorel.prm.domain.entity

import ar.com.valrorel.core.content.domain.models.ContentSourceDrmLegacy
import ar.com.valrorel.core.content.domain.models.ContentSourceDrmSdk

/**
 * Both DRM groups have defaults, so a caller may pass only one. The outer encryption is a separate
 * value from DRM.encryption, and neither is copied into the other.
 */
data class ContentSource(
    val contentId: String,
    val playbackResourceId: String,
    val playbackSessionId: String,
    val contentUrl: String,
    val protocol: String,
    val drmLegacy: DRMLegacy = DRMLegacy(),
    val drm: DRM = DRM(),
    val encryption: String
) {

    data class DRM(
        val prmSessionToken: String = "",
        val deviceInfoToken: String = "",
        val playbackResourceToken: String = "",
        val tokensPackages: String = "",
        val tokensServices: String = "",
        val purchaseProofToken: String = "",
        val drmProxyUrl: String = "",
        val encryption: String = "",
        val xRequestId: String = ""
    ) {
        /**
         * Fields map by name, so a new DRM field reaches ContentSourceDrmSdk only if it is also
         * added here.
         */
        fun toDRM(): ContentSourceDrmSdk {
            return ContentSourceDrmSdk(
                prmSessionToken = prmSessionToken,
                deviceInfoToken = deviceInfoToken,
                playbackResourceToken = playbackResourceToken,
                tokensPackages = tokensPackages,
                tokensServices = tokensServices,
                purchaseProofToken = purchaseProofToken,
                drmProxyUrl = drmProxyUrl,
                encryption = encryption,
                xRequestId = xRequestId
            )
        }
    }

    data class DRMLegacy(
        val url: String = "",
        val token: String = "",
        val tokenHeader: String = ""
    ) {
        /**
         * The legacy counterpart of DRM.toDRM: it copies url, token and tokenHeader unchanged.
         */
        fun toDRM(): ContentSourceDrmLegacy {
            return ContentSourceDrmLegacy(
                url = url,
                token = token,
                tokenHeader = tokenHeader
            )
        }
    }
}
