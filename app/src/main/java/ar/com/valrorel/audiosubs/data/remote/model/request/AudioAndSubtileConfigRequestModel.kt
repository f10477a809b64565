/*
 * Holds one nullable DataNestedModel under a data field for kotlinx.serialization.
 */
package ar.com.valrorel.audiosubs.data.remote.model.request

import ar.com.valrorel.audiosubs.data.remote.model.DataNestedModel
import kotlinx.serialization.Serializable

/**
 * The data field starts as a new DataNestedModel but can be reassigned or nulled.
 */
@Serializable
data class AudioAndSubtileConfigRequestModel(
    var data: DataNestedModel? = DataNestedModel()
)
