/*
 * Serializable model of pack flags, a list of pack ids and a promo pack string.
 */
package ar.com.valrorel.core.communicationTools.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PackLogics(
    @SerialName("packIsNecesary")
    val packIsNecessary: Boolean,
    @SerialName("packNecesaryList")
    val packNecessaryList: List<Int> = emptyList(),
    val showIfHasPack: Boolean,
    val packToPromo: String
)
