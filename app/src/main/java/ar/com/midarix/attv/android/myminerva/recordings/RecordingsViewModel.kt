/*
 * Loads the three parts of the recordings screen one after another in a coroutine and publishes a
 * single RecordingsState: Loading first, then Loaded or Error. Recordings and schedules must both
 * succeed, while the quota is optional and becomes null when it fails. delete runs the use case,
 * publishes its result, then reloads, so the lists show what remains.
 */
package ar.com.midarix.attv.android.myminerva.recordings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.recordings.QuotaModel
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.useCase.DeleteRecordingsUseCase
import ar.com.midarix.attv.android.myminerva.viewmodel.PlayerNavViewModel
import ar.com.valrorel.core.recordings.domain.models.ScheduleContentInfo
import ar.com.valrorel.playback.player.domain.usecase.PlayContentUseCase
import kotlinx.coroutines.launch

/**
 * The account's recordings, the ones still scheduled and its recording space; deleting picked
 * ones reloads the lists.
 */
class RecordingsViewModel(
    private val recordingRepository: RecordingRepository,
    parentalControlRepository: ParentalControlRepository,
    private val deleteRecordingsUseCase: DeleteRecordingsUseCase,
    playContentUseCase: PlayContentUseCase
) : PlayerNavViewModel(playContentUseCase) {

    /**
     * Only Loaded carries data; Loading and Error are single objects.
     */
    sealed class RecordingsState {
        object Loading : RecordingsState()
        object Error : RecordingsState()
        /**
         * quotaFull is true once used reaches or passes total, so 600 of 600 is full. With no
         * quota it is false.
         */
        data class Loaded(
            val recordings: List<RecordItem>,
            val scheduled: List<ScheduledRecordingItem>,
            val quota: QuotaModel?
        ) : RecordingsState() {
            /** No space left for another recording. */
            val quotaFull: Boolean get() = quota != null && quota.used >= quota.total
        }
    }

    val parentalControlAccess = parentalControlRepository.parentalControl()

    private val _state = MutableLiveData<RecordingsState>()
    val state: LiveData<RecordingsState> get() = _state

    private val _deleteResult = MutableLiveData<DeleteRecordingsUseCase.DeleteRecordingsResult>()
    val deleteResult: LiveData<DeleteRecordingsUseCase.DeleteRecordingsResult> get() = _deleteResult

    /**
     * Loading is set synchronously, so the fragment clears its list before the requests start.
     */
    fun load() {
        _state.value = RecordingsState.Loading
        // The three repository calls run in sequence, each waiting for the one before.
        viewModelScope.launch {
            val recorded = recordingRepository.getRecordingsInfo()
            val scheduled = recordingRepository.getScheduledRecordingsInfo()
            val quota = recordingRepository.getRecordingQuota()
            // Example: recordings succeed but schedules fail, which gives Error even when the
            // quota loaded. A null data in a success gives an empty list.
            _state.value = if (recorded is NetResult.Success && scheduled is NetResult.Success) {
                RecordingsState.Loaded(
                    recorded.data?.recordings.orEmpty().map { RecordItem(it) },
                    scheduled.data?.recordings.orEmpty().map {
                        // Each schedule is wrapped, unselected, with its numeric id as a string
                        // and its status as the ndvr state.
                        ScheduledRecordingItem(
                            ScheduleContentInfo(
                                contentId = it.contentId, title = it.title,
                                ndvr = ScheduleContentInfo.Ndvr(id = it.id.toString(), title = it.title, state = it.status)
                            )
                        )
                    },
                    (quota as? NetResult.Success)?.data
                )
            } else {
                RecordingsState.Error
            }
        }
    }

    fun delete(recordings: List<RecordItem>, scheduled: List<ScheduledRecordingItem>) {
        viewModelScope.launch {
            // The result is set before the reload, so the fragment shows it while the lists go
            // through Loading again.
            _deleteResult.value = deleteRecordingsUseCase(recordings, scheduled)
            load()
        }
    }
}
