/*
 * Deletes one recording. If its scheduleId is non-empty, the schedule is deleted first, and the
 * recording is deleted only when that succeeds. Otherwise the recording is deleted directly. A
 * failed schedule step is returned unchanged as the result.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.recordings.RecordItem
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository

class DeleteSingleRecordingUseCase(private val recordingRepository: RecordingRepository) {

    suspend operator fun invoke(recordingToDelete: RecordItem): NetResult<String> {
        if (recordingToDelete.recording.scheduleId.isNotEmpty()) {
            return when (val result =
                recordingRepository.deleteScheduleRec(recordingToDelete.recording.scheduleId)) {
                is NetResult.Success -> deleteSingleRecording(recordingToDelete)
                is NetResult.Error -> result
                is NetResult.ErrorException -> result
            }
        } else {
            return deleteSingleRecording(recordingToDelete)
        }
    }

    private suspend fun deleteSingleRecording(recordingToDelete: RecordItem): NetResult<String> {
        // The numeric recording id is passed to the repository as a string.
        return recordingRepository.deleteSingleRec(recordingToDelete.recording.id.toString())
    }
}
