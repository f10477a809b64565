/*
 * Decodes a provider-groups config into two string-keyed maps: one of plain strings, one of
 * GroupVisualBehavior values.
 */
package ar.com.valrorel.core.content.domain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither map has a default, so kotlinx.serialization rejects input that lacks either serial name.
 */
@Serializable
data class ProvidersGroupConfig(
    @SerialName("ProviderGroups")
    val providerGroups: Map<String, String>,

    @SerialName("GroupVisualBehavior")
    val groupVisualBehavior: Map<String, GroupVisualBehavior>
)
