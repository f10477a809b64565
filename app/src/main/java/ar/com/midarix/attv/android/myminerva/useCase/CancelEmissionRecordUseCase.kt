/*
 * Cancels an emission's recording by first deleting its scheduled recording, if there is one, and
 * then the single recording, if it has an id. Both deletions go through the recording repository.
 * Any Error or ErrorException from either call is returned unchanged. A failed schedule deletion
 * therefore returns before the single recording is touched.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.viewmodel.uiStates.EmissionsUiState

class CancelEmissionRecordUseCase(private val recordingRepository: RecordingRepository) {
    suspend fun invoke(recordData: EmissionsUiState.RecordData): NetResult<Unit> {
        val recordingId = recordData.recordingId
        val scheduledRecId = recordData.scheduleRecordingId

        // An empty scheduled id means nothing was scheduled, so only the single recording can be
        // deleted.
        if(scheduledRecId.isNotEmpty()){

            return when (val resultDeleteScheduledRec =
                recordingRepository.deleteScheduleRec(scheduledRecId)) {
                is NetResult.Error -> {
                    return resultDeleteScheduledRec
                }
                is NetResult.ErrorException -> {
                    return resultDeleteScheduledRec
                }
                is NetResult.Success -> {
                    if (recordingId != null) {
                        deleteSingleRec(recordingId.toString())
                    } else {
                        // The schedule is gone and there is no recording id, so the cancel counts
                        // as done.
                        return  NetResult.Success(data = Unit)
                    }
                }
            }

        }else{
            return if (recordingId != null) {
                deleteSingleRec(recordingId.toString())
            } else {
                // With neither id there is nothing to delete, so an ErrorException with a bare
                // exception is returned.
                return NetResult.ErrorException(exception = Exception())
            }
        }
    }

    suspend fun deleteSingleRec(recordingId : String) : NetResult<Unit>{

        return when(val result = recordingRepository.deleteSingleRec(recordId = recordingId)){
            is NetResult.Error -> {
                return result
            }
            is NetResult.ErrorException -> {
                 return result
            }
            is NetResult.Success -> {
                 return  NetResult.Success(data = Unit)
            }
        }
    }

}
