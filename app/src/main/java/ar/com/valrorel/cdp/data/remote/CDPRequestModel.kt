/*
 * Serializable request body carrying the hired pack identifiers as a string array.
 */
package ar.com.valrorel.cdp.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class CDPRequestModel(
    val packsContratados: Array<String>
)
