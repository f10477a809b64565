/*
 * Holds two optional integer autoplay limits, serializable with kotlinx.serialization; either may
 * be null.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class BingeWatchingConfiguration(
    val limitAutoplayTime: Int?,
    val limitAutoplayEpisodesCount: Int?
)
