/*
 * Holds autoplay limits; either field may be absent from the input and then decodes as null.
 */
package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class BingeWatchingConfigurationResponse(
    val limitAutoplayTime: Int? = null,
    val limitAutoplayEpisodesCount: Int? = null,
)
