/*
 * Works out the schedule id, and for a series with recordings also the recording id, of the
 * programme now showing on an emission item. It first asks the repository for a recording check on
 * the current episode or series. For a series that already has recordings, it then makes a second
 * lookup on the first recording. When a lookup fails, it falls back to the best schedule id known
 * so far. A null or empty id ends in ErrorException with code 0.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordByIdModel
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.viewmodel.uiStates.EmissionsUiState

class GetRecordDataUseCase(private val recordingRepository: RecordingRepository) {

    suspend operator fun invoke(emissionItem: EmissionsUiState.EmissionItem, scheduledRecordId: String?): NetResult<EmissionsUiState.RecordData> {
        // With no episode in channelNowContent there is nothing to check, so it fails at once with
        // code 0, before any repository call.
        val epg = emissionItem.channelNowContent?.episode
            ?: return NetResult.ErrorException(
                Exception(), 0
            )

        // Series mode follows the item's seriesId, not the episode's. For example, seriesId "S1"
        // sends epg.id as seriesId and epg.seriesId as parent with an empty episodeId; otherwise
        // only episodeId is filled.
        val isSerie = emissionItem.seriesId.isNotEmpty()
        val episodeId = if(isSerie) "" else epg.id
        val seriesId = if(isSerie) epg.id else ""
        val parentContentId = if(isSerie) epg.seriesId else ""

        return when (val result = recordingRepository.getRecCheck(episodeId, seriesId, parentContentId)) {
            is NetResult.ErrorException, is NetResult.Error -> resultBasedOnScheduleId(scheduledRecordId)
            is NetResult.Success -> {
                // The first schedule returned takes precedence; the caller's scheduledRecordId is the
                // fallback when the list is empty.
                val scheduleIdResult = result.data.schedule.firstOrNull()?.id ?: scheduledRecordId

                // Only series items make the second call, even when a non-series check returns
                // recordings.
                if (isSerie && result.data.recordings.isNotEmpty()) getRecSingle(result.data, scheduleIdResult)
                else resultBasedOnScheduleId(scheduleIdResult)
            }
        }
    }

    /**
     * Success here carries only the schedule id.
     */
    private fun resultBasedOnScheduleId(scheduleId: String?): NetResult<EmissionsUiState.RecordData> {
        return if (scheduleId.isNullOrEmpty()) NetResult.ErrorException(
            Exception(), 0
        )
        else NetResult.Success(
            EmissionsUiState.RecordData(scheduleId)
        )
    }

    private suspend fun getRecSingle(recordsContent: RecordByIdModel, recordId: String?): NetResult<EmissionsUiState.RecordData> {
        // Reading index 0 relies on the isNotEmpty check before the call to getRecSingle.
        val id = "${recordsContent.recordings[0].id}"

        return when (val result = recordingRepository.getRecCheckSingle(id)) {
            is NetResult.ErrorException, is NetResult.Error -> resultBasedOnScheduleId(recordId)
            is NetResult.Success -> NetResult.Success(EmissionsUiState.RecordData(result.data.scheduleId, result.data.id))
        }
    }
}
