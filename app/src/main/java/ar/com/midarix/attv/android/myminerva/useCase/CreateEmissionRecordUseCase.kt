/*
 * Schedules a recording of the episode now showing on an emission's channel and, on success,
 * builds the resulting record data. The repository's addRecording takes the channel id, episode
 * and start time. The id it returns goes to GetRecordDataUseCase, and that use case's result is
 * returned as is.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.viewmodel.uiStates.EmissionsUiState

class CreateEmissionRecordUseCase(
    private val recordingRepository: RecordingRepository,
    private val getRecordDataUseCase: GetRecordDataUseCase
) {
    companion object {
        const val RECORD_SAVED_CODE = 0
        const val RECORD_NOT_SAVED_CODE = 1
    }

    suspend fun invoke(emissionItem: EmissionsUiState.EmissionItem): NetResult<EmissionsUiState.RecordData> {
        // Without an episode nothing can be scheduled, so the call fails with
        // RECORD_NOT_SAVED_CODE before reaching the repository.
        val episode = emissionItem.channelNowContent?.episode
            ?: return NetResult.ErrorException(
                exception = Exception(),
                code = CreateEmissionRecordUseCase.RECORD_NOT_SAVED_CODE
            )
        val channelId = emissionItem.contentModel.channelId.toInt()
        val startDate = emissionItem.startTime

        return when (val addRecordingResult =
            recordingRepository.addRecording(
                channelId,
                episode,
                startDate
            )) {
            is NetResult.Error -> {
                addRecordingResult
            }
            is NetResult.ErrorException -> {
                // The repository's exception is replaced by a fresh one carrying
                // RECORD_NOT_SAVED_CODE, while an Error passes through unchanged.
                NetResult.ErrorException(
                    exception = Exception(),
                    code = CreateEmissionRecordUseCase.RECORD_NOT_SAVED_CODE
                )
            }
            is NetResult.Success -> {
                val scheduledId = addRecordingResult.data.id

                getRecordDataUseCase.invoke(emissionItem, scheduledRecordId = scheduledId)
            }
        }

    }
}
