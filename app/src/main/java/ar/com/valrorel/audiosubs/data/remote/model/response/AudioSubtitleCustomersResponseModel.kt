/*
 * Serializable response model that nests playback preferences and a subtitle format inside an
 * optional data object.
 */
package ar.com.valrorel.audiosubs.data.remote.model.response

import ar.com.valrorel.audiosubs.data.remote.model.DataNestedModel
import ar.com.valrorel.audiosubs.data.remote.model.FormatNestedModel
import kotlinx.serialization.Serializable

@Serializable
data class AudioSubtitleCustomersResponseModel(
    var data: Data? = Data()
) {
    /**
     * Fields are nullable but default to fresh instances, so a missing key deserializes to an
     * empty model while an explicit JSON null stays null.
     */
    @Serializable
    data class Data(
        var playbackPreferences: DataNestedModel? = DataNestedModel(),
        var subtitleFormat: FormatNestedModel? = FormatNestedModel()
    )
}
