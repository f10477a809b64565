/*
 * Deletes every recording grouped under a season item, recording which ones succeeded. For each
 * child recording with a non-empty scheduleId, the schedule is deleted first and the season
 * deletion runs only if that succeeds; without a scheduleId the season deletion runs directly.
 * Each success contributes the child's id and each failure sets a shared error flag. The collected
 * ids and the flag are then folded into one sealed result.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordingModel
import ar.com.midarix.attv.android.myminerva.recordings.RecordItem
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository

class DeleteSeasonRecordingUseCase(
    private val recordingRepository: RecordingRepository
) {
    suspend operator fun invoke(recordingToDelete: RecordItem): DeleteSeasonRecordingsResult {

        val seasonRecordingsDeleted = mutableListOf<Long>()
        var error = false

        recordingToDelete.recording.recordings.forEach { recording ->

            val deletedRecording: Long? = if (recording.scheduleId.isNotEmpty()) {
                // A failed schedule deletion skips the season deletion for this recording, and the
                // recording counts as an error.
                val result = recordingRepository.deleteScheduleRec(recording.scheduleId)
                when (result) {
                    is NetResult.Success -> deleteAllSeriesRecording(recordingToDelete, recording)
                    is NetResult.Error -> null
                    is NetResult.ErrorException -> null
                }
            } else {
                deleteAllSeriesRecording(recordingToDelete, recording)
            }

            deletedRecording?.let {
                seasonRecordingsDeleted.add(it)
            } ?: run {
                error = true
            }
        }

        // Emptiness is checked before the flag, so an empty recordings list, or one where every
        // deletion failed, gives AllError. For example, three recordings with one failure give
        // PartialSuccess with two ids.
        return when {
            seasonRecordingsDeleted.isEmpty() -> DeleteSeasonRecordingsResult.AllError
            error -> DeleteSeasonRecordingsResult.PartialSuccess(seasonRecordingsDeleted)
            else -> DeleteSeasonRecordingsResult.TotalSuccess(seasonRecordingsDeleted)
        }
    }

    private suspend fun deleteAllSeriesRecording(
        recordingToDelete: RecordItem,
        recordingModel: RecordingModel
    ): Long? {
        // The season id comes from the parent item, so every call in the loop targets the same
        // season, while the returned id is the child recording's own id.
        val seasonId = recordingToDelete.recording.seasonId
        return when (val result = recordingRepository.deleteSeasonRec(seasonId)) {
            is NetResult.Success -> recordingModel.id
            is NetResult.Error -> null
            is NetResult.ErrorException -> null
        }
    }

    sealed class DeleteSeasonRecordingsResult {
        data class TotalSuccess(val seasonRecordingsDeleted: List<Long>) :
            DeleteSeasonRecordingsResult()
        data class PartialSuccess(val seasonRecordingsDeleted: List<Long>) :
            DeleteSeasonRecordingsResult()
        object AllError : DeleteSeasonRecordingsResult()
    }
}
