/*
 * Holds one nullable FormatNestedModel under a data field for kotlinx.serialization.
 */
package ar.com.valrorel.audiosubs.data.remote.model.request

import ar.com.valrorel.audiosubs.data.remote.model.FormatNestedModel
import kotlinx.serialization.Serializable

/**
 * The data field starts as a new FormatNestedModel but can be reassigned or nulled.
 */
@Serializable
data class AudioAndSubtitleFormatRequestModel(
    var data: FormatNestedModel? = FormatNestedModel()
)
