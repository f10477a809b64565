/*
 * Carries one request payload: four nested request objects, customer, external and localization
 * identifiers, an rs string and a purchase flag.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless every key is present.
 */
@Serializable
data class FollowRequestData(
    val primary: PrimaryRequestData,
    val customerId: String,
    val externalId: String,
    val analytics: AnalyticsRequestData,
    val prm: PrmRequestData,
    val rs: String,
    val mscs: MscsRequestData,
    val localizationId: String,
    val purchaseAllowed: Boolean
)
