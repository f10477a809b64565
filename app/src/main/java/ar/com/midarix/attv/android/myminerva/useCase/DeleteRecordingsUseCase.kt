/*
 * Deletes a batch of recordings in three passes and folds the outcomes into one three-way result.
 * Single recordings go through one use case, season recordings through another, and scheduled
 * recordings straight to the repository. A shared hasError flag remembers any failure across all
 * three passes. Separate collections keep only what was actually removed, so the caller can update
 * its lists from the response.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.RecContentType
import ar.com.midarix.attv.android.myminerva.recordings.RecordItem
import ar.com.midarix.attv.android.myminerva.recordings.ScheduledRecordingItem
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository

class DeleteRecordingsUseCase(
    private val recordingRepository: RecordingRepository,
    private val deleteSingleRecordingUseCase: DeleteSingleRecordingUseCase,
    private val deleteSeasonRecordingUseCase: DeleteSeasonRecordingUseCase
) {

    /**
     * AllError means nothing at all was removed. PartialSuccess means at least one item was
     * removed but some call failed. TotalSuccess means no failure was seen.
     */
    sealed class DeleteRecordingsResult {
        object AllError : DeleteRecordingsResult()
        data class PartialSuccess(val deleteRecordingsResponse: DeleteRecordingsResponse) :
            DeleteRecordingsResult()

        data class TotalSuccess(val deleteRecordingsResponse: DeleteRecordingsResponse) :
            DeleteRecordingsResult()
    }

    /**
     * seasonRecordingsDeleted maps a season's contentId to the ids its season use case reported as
     * removed.
     */
    data class DeleteRecordingsResponse(
        val singleRecordingsDeleted: List<RecordItem>,
        val seasonRecordingsDeleted: Map<String, List<Long>>,
        val scheduledRecordingsDeleted: List<ScheduledRecordingItem>
    )

    suspend operator fun invoke(
        recordingsToDelete: List<RecordItem>,
        scheduledRecordingsToDelete: List<ScheduledRecordingItem>
    ): DeleteRecordingsResult {

        var hasError = false

        val singleRecordingsDeleted = arrayListOf<RecordItem>()
        /**
         * Items whose contentType is neither SINGLE_RECORDING nor SEASON_RECORDING pass neither
         * filter, so they are neither deleted nor counted as errors.
         */
        recordingsToDelete.filter { it.recording.contentType == RecContentType.SINGLE_RECORDING }
            .forEach { singleRecording ->
                when (val deleteRecordingResult =
                    deleteSingleRecordingUseCase(singleRecording)) {
                    is NetResult.Error,
                    is NetResult.ErrorException -> {
                        hasError = true
                    }
                    is NetResult.Success -> {
                        singleRecordingsDeleted.add(singleRecording)
                    }
                }
            }

        val seasonRecordingsDeleted = hashMapOf<String, List<Long>>()
        recordingsToDelete.filter { it.recording.contentType == RecContentType.SEASON_RECORDING }
            .forEach { seasonRecording ->
                when (val deleteRecordingResult =
                    deleteSeasonRecordingUseCase(seasonRecording)) {
                    DeleteSeasonRecordingUseCase.DeleteSeasonRecordingsResult.AllError -> {
                        hasError = true
                    }
                    is DeleteSeasonRecordingUseCase.DeleteSeasonRecordingsResult.PartialSuccess -> {
                        // A partial season still counts as an error, yet its removed ids are kept,
                        // so the batch can end as PartialSuccess but never as TotalSuccess.
                        hasError = true
                        // Two items with the same contentId write the same key, so the later
                        // result overwrites the earlier one.
                        seasonRecordingsDeleted[seasonRecording.recording.contentId] =
                            deleteRecordingResult.seasonRecordingsDeleted
                    }
                    is DeleteSeasonRecordingUseCase.DeleteSeasonRecordingsResult.TotalSuccess -> {
                        seasonRecordingsDeleted[seasonRecording.recording.contentId] =
                            deleteRecordingResult.seasonRecordingsDeleted
                    }
                }
            }

        val scheduledRecordingsDeleted = arrayListOf<ScheduledRecordingItem>()
        scheduledRecordingsToDelete.forEach { scheduledRecordingToDelete ->
            val scheduledRecId = scheduledRecordingToDelete.scheduledRecording.ndvr.id
            // Only ndvr.id is sent, but the whole item is kept on success so the caller can drop
            // it from its list.
            when (recordingRepository.deleteScheduleRec(scheduledRecId)) {
                is NetResult.Error,
                is NetResult.ErrorException -> {
                    hasError = true
                }
                is NetResult.Success -> {
                    scheduledRecordingsDeleted.add(scheduledRecordingToDelete)
                }
            }
        }

        val deleteRecordingsResponse = DeleteRecordingsResponse(
            singleRecordingsDeleted,
            seasonRecordingsDeleted,
            scheduledRecordingsDeleted
        )

        /**
         * Emptiness is checked before hasError, so a batch where every call failed is AllError
         * rather than PartialSuccess. With two singles where one fails and one succeeds, the
         * result is PartialSuccess. With both input lists empty, the result is AllError even
         * though nothing failed.
         */
        return when {
            singleRecordingsDeleted.isEmpty()
                    && seasonRecordingsDeleted.isEmpty()
                    && scheduledRecordingsDeleted.isEmpty() -> DeleteRecordingsResult.AllError
            hasError -> DeleteRecordingsResult.PartialSuccess(deleteRecordingsResponse)
            else -> DeleteRecordingsResult.TotalSuccess(deleteRecordingsResponse)
        }
    }
}
