/*
 * Serializable response whose data section holds playback preferences and subtitle format, each
 * nested model defaulting to a new instance.
 */
package ar.com.valrorel.audiosubs.data.remote.model.response

import ar.com.valrorel.audiosubs.data.remote.model.DataNestedModel
import ar.com.valrorel.audiosubs.data.remote.model.FormatNestedModel
import kotlinx.serialization.Serializable

@Serializable
data class AudioAndSubtitleCustomersResponseModel(
    var data: Data? = Data()
) {
    /**
     * An omitted key here yields a default instance; an explicit null stays null.
     */
    @Serializable
    data class Data(
        var playbackPreferences: DataNestedModel? = DataNestedModel(),
        var subtitleFormat: FormatNestedModel? = FormatNestedModel()
    )
}
