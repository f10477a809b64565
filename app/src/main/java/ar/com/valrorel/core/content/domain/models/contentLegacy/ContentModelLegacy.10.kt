package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.Serializable

/**
 * Every property except mainKeys has no default, so decoding fails when any of them is missing
 * from the input; mediaFiles alone may be null.
 */
@Serializable
data class ContentModelLegacy(
    private val id: String,
    private var title: String,
    private var type: String,
    private val seriesId: String,
    private val code: String,
    private val descriptionShort: String,
    private val mainKeys: List<String> = listOf(),
    private val seasonNumber: String,
    private val episodeNumber: String,
    private val posterImagesViaYouboraJson: List<String>,
    private val poster: List<String>,
    private val finish: String,
    private val thirdParty: List<String>,
    private val foreignId: String,
    private val mediaFiles: List<MediaFileLegacy>?,
    private val playToken: String,
    private val contentState: ContentState,
    private val staffs: List<String>,

) : IValidateSlot {

    /**
     * Every field has a default, so an empty object decodes to an empty typeName with jumpFrom and
     * jumpTo at 0.
     */
    @Serializable
    data class JumpPoints(
        val typeName: String = "",
        val jumpFrom: Int = 0,
        val jumpTo: Int = 0
    )

/**
 * All defaults let a partial or empty object decode, with device built from Device() and
 * recordingTasks empty.
 */
@Serializable
data class Ndvr(
    val id: String = "",
    val type: String = "",
    val device: Device = Device(),
    val seriesId:String = "",
    val title: String = "",
    val state: String = "",
    val recordingTasksCount: Int = 0,
    val recordingTasks: List<RecordingTask> = listOf(),
)
}
