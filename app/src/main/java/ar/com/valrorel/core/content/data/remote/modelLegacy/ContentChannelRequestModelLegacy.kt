/*
 * Serializable request body holding a list of channel ids, a result size and a from/to range as
 * Long values.
 */
package ar.com.valrorel.core.content.data.remote.modelLegacy

import kotlinx.serialization.Serializable

@Serializable
class ContentChannelRequestModelLegacy(
    val channelIdList: List<Long>,
    val size: Int,
    val dateFrom: Long,
    val dateTo: Long
)
