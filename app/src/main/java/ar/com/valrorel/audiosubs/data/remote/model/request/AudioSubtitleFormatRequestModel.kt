/*
 * Request body for kotlinx.serialization that wraps a FormatNestedModel under the data key.
 */
package ar.com.valrorel.audiosubs.data.remote.model.request

import ar.com.valrorel.audiosubs.data.remote.model.FormatNestedModel
import kotlinx.serialization.Serializable

@Serializable
data class AudioSubtitleFormatRequestModel(
    var data: FormatNestedModel? = FormatNestedModel(),
)
