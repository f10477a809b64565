/*
 * A serializable provider entry whose fields all default to empty strings, so absent keys decode
 * as blank values.
 */
package ar.com.valrorel.core.content.data.remote.models.premiumPacks

import kotlinx.serialization.Serializable

@Serializable
data class ProvidersDataResponse(
    var distributor: String = "",
    var entitlementStatus: String = "",
    var pack: String = "",
    var tvnProvider: String = "",
    var userExplRating: String = "",
)
