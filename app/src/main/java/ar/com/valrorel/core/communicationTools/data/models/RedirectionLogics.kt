/*
 * Serializable model pairing a redirect type (nullable id, name) with its target string.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.Serializable

@Serializable
data class RedirectionLogics(
    val redirectTypeId: Int?,
    val redirectTypeName: String,
    val redirectTo: String,
)
