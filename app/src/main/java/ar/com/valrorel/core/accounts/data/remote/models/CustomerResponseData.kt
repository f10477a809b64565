/*
 * Holds a customer record decoded with kotlinx.serialization; every property is nullable and
 * defaults to null, so keys missing from the input still decode, and readers must handle null
 * everywhere.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * JSON keys are case-sensitive, so externalID and externalId are filled separately, and callers
 * may need to check both.
 */
@Serializable
data class CustomerResponseData(
    val id: String? = null,
    val externalID: String? = null,
    val externalId: String? = null,
    val mainAccountId: String? = null,
    val parentalControlOn: Boolean? = null,
    val favoritesEnabled: Boolean? = null,
    val subscribedServices: List<SubscribedServices>? = null,
    val subscribedServicePackages: List<SubscribedPackagesData>? = null,
    val subscribedChannelPackages: List<SubscribedPackagesData>? = null,
    val subscribedSVODPackages: List<SubscribedPackagesData>? = null,
    val localizationInfo: LocalizationInfo? = null,
    val pcUnlockTimeout: Int? = null,
    val hasCallerID: Boolean? = null,
    val totalAttainableBandwidth: Int? = null,
    val streamMgmtEnabled: Boolean? = null,
    val enablePPV: Boolean? = null,
    val enablePromo: Boolean? = null,
    val enableVOD: Boolean? = null,
    val address: Addressinfo? = null,
    val refreshAfter: Int? = null,
    val tokens: TokensCustomer? = null,
)
