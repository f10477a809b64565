/*
 * Request body for kotlinx.serialization that wraps a DataNestedModel under the data key.
 */
package ar.com.valrorel.audiosubs.data.remote.model.request

import ar.com.valrorel.audiosubs.data.remote.model.DataNestedModel
import kotlinx.serialization.Serializable

@Serializable
data class AudioSubtileConfigRequestModel(
    var data: DataNestedModel? = DataNestedModel(),
)
