/*
 * Carries the flow access token and crm string decoded from a remote login response.
 */
package ar.com.valrorel.core.login.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is missing.
 */
@Serializable
data class FlowAccessTokenResponseData(
    val flowAccessToken: String,
    val crm: String
)
