/*
 * Holds one filter entry decoded from a remote response with kotlinx.serialization.
 */
package ar.com.valrorel.core.pages.data.remote.models.filters

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the input still decode without error.
 */
@Serializable
data class VodFilterDataResponse(
    var adult: Boolean? = null,
    var id: Int? = null,
    var matchingVods: Int? = null,
    var name: String? = null,
    var show: Boolean? = null
)
