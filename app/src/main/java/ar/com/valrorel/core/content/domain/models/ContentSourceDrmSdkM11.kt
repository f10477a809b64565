/*
 * A DRM subtype holding five string fields, each defaulting to empty.
 */
package ar.com.valrorel.core.content.domain.models

class ContentSourceDrmSdkM11(
    val drmProxyUrl: String = "",
    val encryption: String = "",
    val userSession: String = "",
    val playback: String = "",
    val purchaseProof: String = ""
) : DRM()
