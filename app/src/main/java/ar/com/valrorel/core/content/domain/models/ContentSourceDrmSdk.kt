/*
 * Holds the tokens, proxy URL, encryption name and request id that a DRM-backed content source
 * carries.
 */
package ar.com.valrorel.core.content.domain.models

/**
 * Every field is an immutable String that defaults to empty, so a missing value reads as empty and
 * never as null.
 */
class ContentSourceDrmSdk(
    val prmSessionToken: String = "",
    val deviceInfoToken: String = "",
    val playbackResourceToken: String = "",
    val tokensPackages: String = "",
    val tokensServices: String = "",
    val purchaseProofToken: String = "",
    val drmProxyUrl: String = "",
    val encryption: String = "",
    val xRequestId: String = ""
) : DRM()
