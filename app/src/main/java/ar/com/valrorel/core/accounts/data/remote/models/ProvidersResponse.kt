/*
 * Holds a decoded provider map in which each named key may carry a ProviderResponse, and any key
 * absent from the input decodes as null.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class ProvidersResponse(
    val edge: ProviderResponse? = null,
    val mscs: ProviderResponse? = null,
    val prm: ProviderResponse? = null,
    val prmv4: ProviderResponse? = null,
    val rs: ProviderResponse? = null,
    val analytics: ProviderResponse? = null,
    val imagesvc: ProviderResponse? = null,
    val ndvr: ProviderResponse? = null,
    val epgCache: ProviderResponse? = null,
    val recommendations: ProviderResponse? = null,
    val pulseEvents: ProviderResponse? = null,
    val cas: ProviderResponse? = null,
    val widevine: ProviderResponse? = null,
)
