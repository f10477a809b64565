/*
 * Holds analytics settings for kotlinx.serialization; no field has a default, so decoding fails
 * when any field is missing.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsRequestData(
    val maxEvents: Int,
    val timeout: Int,
    val key: String,
    val serviceProviderId: String,
    val version: String,
    val randomizationWindow: Int,
    val host: String,
    val port: String,
)
