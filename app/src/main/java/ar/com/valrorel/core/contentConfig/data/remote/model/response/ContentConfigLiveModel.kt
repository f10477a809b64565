/*
 * Serializable model carrying a list of integers under the extendedCatchupChannels key, empty when
 * that key is missing.
 */
package ar.com.valrorel.core.contentConfig.data.remote.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentConfigLiveModel(
    @SerialName("extendedCatchupChannels") var extendedCatchupChannels: ArrayList<Int> = ArrayList()
)
