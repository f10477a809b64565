/*
 * Holds the immutable UI state for a series' emissions screen: the episode rows, the content
 * chosen for playback and an optional dialog. Each change goes through a companion function that
 * builds a new EmissionsUiState from the old one, and row changes replace one EmissionItem in a
 * copied list. Rows that other methods look up are matched by contentModel.id. Each EmissionItem
 * decides from the current clock and its lazily loaded ChannelNowContent whether progress, play
 * and record actions show.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel.uiStates

import ar.com.midarix.attv.android.myminerva.Constants
import ar.com.midarix.attv.android.myminerva.adapters.EmissionsAdapter
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.sortEpisodesByStartTime
import ar.com.midarix.attv.android.myminerva.useCase.GetChannelNowContentUseCase.ChannelNowContent
import java.util.Calendar

data class EmissionsUiState(
    val emissionItemClickListener: EmissionsAdapter.EmissionItemClickListener,
    val episodes: List<EmissionItem>,
    val emissionPlay: ContentModel?,
    val dialog: DialogUiState?
) {
    companion object {

        /**
         * Equals the -1 that indexOfFirst returns when no row is expanded.
         */
        private const val NO_PREV_ITEM_CLICKED: Int = -1

        /**
         * Episodes are sorted by start time, and each one is wrapped with the parent content's
         * title and seriesId. The new state starts with no playing content and no dialog.
         */
        fun create(
            emissionItemClickListener: EmissionsAdapter.EmissionItemClickListener,
            contentModel: ContentModel
        ): EmissionsUiState {
            val episodes = contentModel.episodes.sortEpisodesByStartTime()
                .map { episode -> EmissionItem.create(episode, contentModel) }
            return EmissionsUiState(emissionItemClickListener, episodes, null, null)
        }

        fun addDialog(
            emissionsUiState: EmissionsUiState,
            dialogUiState: DialogUiState
        ): EmissionsUiState {
            return EmissionsUiState(
                emissionsUiState.emissionItemClickListener,
                emissionsUiState.episodes,
                emissionsUiState.emissionPlay,
                dialogUiState
            )
        }

        fun removeDialog(emissionsUiState: EmissionsUiState): EmissionsUiState {
            return EmissionsUiState(
                emissionsUiState.emissionItemClickListener,
                emissionsUiState.episodes,
                emissionsUiState.emissionPlay,
                null
            )
        }

        private fun updateEpisodes(
            emissionsUiState: EmissionsUiState,
            episodes: MutableList<EmissionItem>
        ): EmissionsUiState {
            return EmissionsUiState(
                emissionsUiState.emissionItemClickListener,
                episodes,
                emissionsUiState.emissionPlay,
                emissionsUiState.dialog
            )
        }

        fun addPlayContent(emissionsUiState: EmissionsUiState, contentModel: ContentModel): EmissionsUiState {
            return EmissionsUiState(
                emissionsUiState.emissionItemClickListener,
                emissionsUiState.episodes,
                contentModel,
                emissionsUiState.dialog
            )
        }

        fun removePlayContent(emissionsUiState: EmissionsUiState): EmissionsUiState {
            return EmissionsUiState(
                emissionsUiState.emissionItemClickListener,
                emissionsUiState.episodes,
                null,
                emissionsUiState.dialog
            )
        }

        /**
         * Keeps at most one row expanded. For example, with row 2 expanded, clicking row 4 expands
         * 4 and collapses 2. Clicking row 2 again only toggles row 2, so it closes. previousIdx
         * must be found before row position is replaced; otherwise the search could find the row
         * just expanded. An out-of-range position throws.
         */
        fun changeExpanded(currentUiState: EmissionsUiState, position: Int): EmissionsUiState {
            val episodes = currentUiState.episodes.toMutableList()
            val clickedEmission = episodes[position]
            val previousIdx =
                episodes.indexOfFirst { emissionItem -> emissionItem.isExpanded }

            episodes[position] = EmissionItem.changeExpandedItem(clickedEmission)
            if (previousIdx != NO_PREV_ITEM_CLICKED && previousIdx != position) {
                val previousClicked = episodes[previousIdx]
                episodes[previousIdx] = EmissionItem.changeExpandedItem(previousClicked)
            }
            return updateEpisodes(currentUiState, episodes)
        }

        /**
         * The row is found by contentModel.id, not by reference. An item whose id is not in
         * episodes gives index -1, and the assignment then throws. isRecorded becomes true even
         * when recordData is null.
         */
        fun addRecord(
            currentUiState: EmissionsUiState,
            emissionItem: EmissionItem,
            recordData: RecordData?
        ): EmissionsUiState {
            val emissionsItemNewState = EmissionItem.addRecord(emissionItem, recordData)
            val episodes = currentUiState.episodes.toMutableList()
            val emissionsItemIdx = currentUiState.getEmissionItemIdx(emissionItem)
            episodes[emissionsItemIdx] = emissionsItemNewState

            return updateEpisodes(currentUiState, episodes)
        }

        /**
         * Uses the same id lookup as addRecord. The row's recordData is cleared and isRecorded is
         * set to false.
         */
        fun cancelRecord(
            currentUiState: EmissionsUiState,
            emissionItem: EmissionItem
        ): EmissionsUiState {
            val emissionsItemNewState = EmissionItem.cancelRecord(emissionItem)
            val episodes = currentUiState.episodes.toMutableList()
            val emissionsItemIdx = currentUiState.getEmissionItemIdx(emissionItem)
            episodes[emissionsItemIdx] = emissionsItemNewState

            return updateEpisodes(currentUiState, episodes)
        }

        /**
         * Swaps in the given item whole at the index of the row with the same id. Callers build
         * that item first, for example with changeChannelNowContentAndRecordData.
         */
        fun updateChannelNowRecordData(
            currentUiState: EmissionsUiState,
            emissionItem: EmissionItem
        ): EmissionsUiState {
            val episodes = currentUiState.episodes.toMutableList()
            val emissionsItemIdx = currentUiState.getEmissionItemIdx(emissionItem)
            episodes[emissionsItemIdx] = emissionItem

            return updateEpisodes(currentUiState, episodes)
        }
    }

    /**
     * A null channelNowContent means it has not been loaded for this row yet. Once any value is
     * set, this returns false.
     */
    fun shouldGetChannelNowContent(expandedItem: EmissionItem): Boolean {
        return expandedItem.channelNowContent == null
    }

    /**
     * Returns -1 when no row has the same id.
     */
    private fun getEmissionItemIdx(emissionItem: EmissionItem): Int =
        episodes.indexOfFirst { episode ->
            episode.contentModel.id == emissionItem.contentModel.id
        }

    fun getEmissionItem(position: Int) = episodes[position]

    /**
     * Reads the first row with isExpanded set. changeExpanded keeps that to at most one.
     */
    val expandedItem: EmissionItem?
        get() = episodes.firstOrNull { it.isExpanded }

    /**
     * progress defaults to a Progress built from contentModel. The copy functions below pass the
     * same Progress instance on, and it recomputes its value on every read.
     */
    data class EmissionItem(
        val contentModel: ContentModel,
        val title: String,
        val seriesId: String,
        val isExpanded: Boolean,
        val isRecorded: Boolean,
        val progress: Progress = Progress(contentModel),
        val channelNowContent: ChannelNowContent? = null,
        val recordData: RecordData? = null
    ) {
        companion object {
            /**
             * episode becomes the row's contentModel, which supplies id and times. title and
             * seriesId come from the parent contentModel.
             */
            fun create(episode: ContentModel, contentModel: ContentModel): EmissionItem =
                EmissionItem(
                    contentModel = episode,
                    title = contentModel.title,
                    seriesId = contentModel.seriesId,
                    isExpanded = false,
                    isRecorded = false
                )

            fun changeExpandedItem(emissionItem: EmissionItem) = EmissionItem(
                emissionItem.contentModel,
                emissionItem.title,
                emissionItem.seriesId,
                !emissionItem.isExpanded,
                emissionItem.isRecorded,
                emissionItem.progress,
                emissionItem.channelNowContent,
                emissionItem.recordData
            )

            fun changeChannelNowContent(
                emissionItem: EmissionItem,
                channelNowContent: ChannelNowContent
            ): EmissionItem =
                EmissionItem(
                    emissionItem.contentModel,
                    emissionItem.title,
                    emissionItem.seriesId,
                    emissionItem.isExpanded,
                    emissionItem.isRecorded,
                    emissionItem.progress,
                    channelNowContent,
                    emissionItem.recordData
                )

            fun changeChannelNowContentAndRecordData(
                emissionItem: EmissionItem,
                channelNowContent: ChannelNowContent,
                recordData: RecordData
            ): EmissionItem =
                EmissionItem(
                    emissionItem.contentModel,
                    emissionItem.title,
                    emissionItem.seriesId,
                    emissionItem.isExpanded,
                    emissionItem.isRecorded,
                    emissionItem.progress,
                    channelNowContent,
                    recordData
                )

            fun cancelRecord(recordedEmission: EmissionItem): EmissionItem =
                EmissionItem(
                    recordedEmission.contentModel,
                    recordedEmission.title,
                    recordedEmission.seriesId,
                    recordedEmission.isExpanded,
                    false,
                    recordedEmission.progress,
                    recordedEmission.channelNowContent,
                    null
                )

            fun addRecord(
                recordedEmission: EmissionItem,
                recordData: RecordData?
            ): EmissionItem =
                EmissionItem(
                    recordedEmission.contentModel,
                    recordedEmission.title,
                    recordedEmission.seriesId,
                    recordedEmission.isExpanded,
                    true,
                    recordedEmission.progress,
                    recordedEmission.channelNowContent,
                    recordData
                )
        }

        val startTime: Long
            get() = contentModel.startTime

        /**
         * duration is scaled by Constants.MS_IN_A_SEC onto the scale of startTime before it is
         * added.
         */
        val endTime: Long
            get() = contentModel.startTime + (contentModel.duration * Constants.MS_IN_A_SEC)

        /**
         * True only inside the half-open range startTime <= now < endTime, read from the device
         * clock at call time.
         */
        fun shouldProgressBeVisible(): Boolean {
            val currentTime = Calendar.getInstance().timeInMillis
            return currentTime < endTime && startTime <= currentTime
        }

        val progressTotal: Int
            get() = progress.total

        /**
         * Compares only the fields the row displays. A null channelNowContent or description
         * counts as an empty string, so null and "" match. Row identity is checked separately by
         * isItemSameAs.
         */
        fun isContentSameAs(otherEmissionItem: EmissionItem): Boolean {
            return isExpanded == otherEmissionItem.isExpanded &&
                    (channelNowContent?.description ?: "") == (otherEmissionItem.channelNowContent?.description ?: "") &&
                    isRecorded == otherEmissionItem.isRecorded
        }

        fun isItemSameAs(otherEmissionItem: EmissionItem): Boolean {
            return contentModel.id == otherEmissionItem.contentModel.id
        }

        /**
         * Play shows while the emission is on air, or at any time once catch-up is on and there is
         * at least one playback resource. With channelNowContent still null, only the on-air case
         * applies.
         */
        fun isPlayActionVisible(): Boolean {
            val currentTime = Calendar.getInstance().timeInMillis
            val hasResources = channelNowContent?.channelNowContent?.catchupTv == true &&
                    channelNowContent.channelNowContent.playbackResources.isNotEmpty()

            return (currentTime < endTime && startTime <= currentTime) || hasResources
        }

        /**
         * Hides record only after the emission has ended and the loaded episode has ndvrAllowed
         * set to false. If channelNowContent, its episode or the flag is null, the default of true
         * keeps record visible.
         */
        fun isRecordActionNotVisible(): Boolean {
            val currentTime = Calendar.getInstance().timeInMillis
            return currentTime > endTime && !(channelNowContent?.episode?.ndvrAllowed
                    ?: true)
        }

        /**
         * Nothing shows until channelNowContent is loaded. After that, the view shows if either
         * play or record is visible.
         */
        fun isActionsViewVisible(): Boolean {
            return channelNowContent != null && (isPlayActionVisible() || !isRecordActionNotVisible())
        }
    }

    /**
     * scheduleRecordingId is always set; recordingId defaults to null.
     */
    data class RecordData(
        val scheduleRecordingId: String,
        val recordingId: Long? = null
    )

    class Progress(private val content: ContentModel) {
        // Percentage of the content's duration that has already elapsed
        val total
            get() = content.duration.run {
                val timeNow = Calendar.getInstance().time.time
                val startTime = content.startTime
                val elapsedTime = ((timeNow - startTime) / Constants.MS_IN_A_SEC)
                val diff = this - elapsedTime
                ((this - diff) * 100) / this
            }.toInt()
    }
}
