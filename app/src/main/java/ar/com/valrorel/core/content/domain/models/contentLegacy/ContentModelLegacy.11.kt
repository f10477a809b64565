package ar.com.valrorel.core.content.domain.models.contentLegacy

import ar.com.valrorel.core.content.domain.models.contentSlot.IValidateSlot
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization treats each as optional and decodes payloads
 * missing them; private fields are still serialized.
 */
@Serializable
class ContentModelLegacy : IValidateSlot {
    private val id: String? = null
    private var type: String? = null
    private var channelId: String? = null
    private val duration = 0

    /**
     * The outer class holds no Ndvr property, so this is decoded separately.
     */
    @Serializable
    data class Ndvr(
        private val id: String = "",
        private val type: String = "",
        private val device: Device = Device(),
        private val seriesId: String = "",
        private val title: String = "",
        private val state: String = "",
        private val recordingTasksCount: Int = 0,
        private val recordingTasks: List<RecordingTask> = emptyList(),
    ) {

        @Serializable
        data class Device(
            @SerialName("type") val type: String = "",
        )

        /**
         * Absent fields decode as empty strings or zero, never null.
         */
        @Serializable
        data class RecordingTask(
            @SerialName("id") val id: String = "",
            @SerialName("channelId") val channelId: Int = 0,
            @SerialName("startDateTime") val startDateTime: Long = 0L,
            @SerialName("duration") val duration: Int = 0,
            @SerialName("scheduleId") val scheduleId: String = "",

        )

    }
}
