/*
 * Serializable color and size pair; either stays null when its key is absent.
 */
package ar.com.valrorel.audiosubs.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class FormatNestedModel(
    var color: String? = null,
    var size: String? = null,
)
