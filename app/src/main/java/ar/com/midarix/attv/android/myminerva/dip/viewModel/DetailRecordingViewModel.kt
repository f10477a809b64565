/*
 * Holds the recording state of a content detail screen and turns it into button, dock and one-off
 * event outputs for the view. getRecById asks RecRepository for recordings of a VOD or of a
 * program in a series, and checkRecordContent maps the reply to a RecStates value kept with the
 * content in recordingContentLiveData. User actions read that stored state: clickedRecordingButton
 * emits the event for the next step, checkQuotaSpace leads to startRec or a quota event, and
 * deleteRec picks a delete path from the stored content. Each successful record call runs
 * getRecById again, so the screen is refreshed from the repository. Every repository call runs in
 * viewModelScope, and results are written from inside those coroutines.
 */
package ar.com.midarix.attv.android.myminerva.dip.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ar.com.midarix.attv.android.myminerva.dip.service.repositories.RecRepository
import ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils
import ar.com.midarix.attv.android.myminerva.dip.service.utils.ErrorState
import ar.com.midarix.attv.android.myminerva.dip.service.utils.HasData
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.recordings.QuotaModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordByIdModel
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsParams
import ar.com.midarix.attv.android.myminerva.models.recordings.RecordsParamsSeries
import ar.com.midarix.attv.android.myminerva.models.recordings.TasksModel
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.Event

import kotlinx.coroutines.launch

class DetailRecordingViewModel(
    private val recRepository: RecRepository
) : ViewModel() {

    /**
     * One-off outcomes for the view, such as menus, warnings and errors, each wrapped in an Event.
     */
    private val _recordingEvent = MutableLiveData<Event<DetailUtils.RecordingEvents>>()
    val recordingEvents: LiveData<Event<DetailUtils.RecordingEvents>> = _recordingEvent

    /**
     * Despite its name, this is a plain field and not LiveData. It stays null until a lookup
     * finishes. deleteRec and clickedRecordingButton read it, so they depend on an earlier
     * getRecById. The delete paths change only recStates and keep the old recContent.
     */
    private var recordingContentLiveData: DetailUtils.RecordingStatus? = null

    private val _recButtonLiveData = MutableLiveData<DetailUtils.DipButtonModel>()
    val recButtonLiveData: LiveData<DetailUtils.DipButtonModel> = _recButtonLiveData

    private val _recDockLiveData = MutableLiveData<DetailUtils.DipButtonModel>()
    val recDockLiveData: LiveData<DetailUtils.DipButtonModel> = _recDockLiveData

    /**
     * Only seriesId decides the branch. If it is empty, only vodId is sent; otherwise programId
     * and seriesId are sent and vodId is ignored. For example, startRec passes (programId,
     * programId, ""), so a program with no series is looked up with its programId as the vodId.
     */
    fun getRecById(vodId: String = "", programId: String = "", seriesId: String = "") {
        viewModelScope.launch {
            val result = if (seriesId.isEmpty()) {
                recRepository.getRecById(vodId, "", "")
            } else {
                recRepository.getRecById("", programId, seriesId)
            }
            // A result without data is treated like a lookup failure: the state becomes Empty and
            // the buttons show the empty state.
            if (result.uiState == HasData && result.data != null) {
                checkRecordContent(result.data as RecordByIdModel)
            } else {
                initializeEmptyLiveData()
                recViewStateEmpty()
            }
        }
    }

    /**
     * Ongoing and Schedule show the same cancel button and differ only in the dock icon and text.
     */
    private fun recViewStateOngoing() {
        _recButtonLiveData.value = DetailUtils.DipButtonModel(
            iconId = ar.com.midarix.attv.android.myminerva.R.drawable.ic_recording_cancel,
            textId = ar.com.midarix.attv.android.myminerva.R.string.cancel,
            isVisible = true
        )

        _recDockLiveData.value = DetailUtils.DipButtonModel(
            iconId = ar.com.midarix.attv.android.myminerva.R.drawable.ic_recording_status,
            textId = ar.com.midarix.attv.android.myminerva.R.string.recording,
            isVisible = true
        )
    }

    private fun recViewStateOperational() {
        _recButtonLiveData.value = DetailUtils.DipButtonModel(
            iconId = ar.com.midarix.attv.android.myminerva.R.drawable.ic_recordings_delete,
            textId = ar.com.midarix.attv.android.myminerva.R.string.delete,
            isVisible = true
        )

        _recDockLiveData.value = DetailUtils.DipButtonModel(
            iconId = ar.com.midarix.attv.android.myminerva.R.drawable.ic_recorded_status,
            textId = ar.com.midarix.attv.android.myminerva.R.string.emission_recorded,
            isVisible = true
        )
    }

    private fun recViewStateSchedule() {
        _recButtonLiveData.value = DetailUtils.DipButtonModel(
            iconId = ar.com.midarix.attv.android.myminerva.R.drawable.ic_recording_cancel,
            textId = ar.com.midarix.attv.android.myminerva.R.string.cancel,
            isVisible = true
        )

        _recDockLiveData.value = DetailUtils.DipButtonModel(
            iconId = ar.com.midarix.attv.android.myminerva.R.drawable.ic_rec_prog,
            textId = ar.com.midarix.attv.android.myminerva.R.string.emission_scheduled,
            isVisible = true
        )
    }

    /**
     * The only state that hides the dock; the button offers to start a recording.
     */
    private fun recViewStateEmpty() {
        _recButtonLiveData.value = DetailUtils.DipButtonModel(
            iconId = ar.com.midarix.attv.android.myminerva.R.drawable.ic_record,
            textId = ar.com.midarix.attv.android.myminerva.R.string.rec,
            isVisible = true
        )

        _recDockLiveData.value = DetailUtils.DipButtonModel(
            iconId = ar.com.midarix.attv.android.myminerva.R.drawable.ic_recording_status,
            textId = ar.com.midarix.attv.android.myminerva.R.string.recording,
            isVisible = false
        )
    }

    /**
     * Recordings take precedence over schedules. A reply with both a recording and a schedule is
     * classed by the recording, and a schedule is only looked at when there are no recordings.
     */
    private fun checkRecordContent(recordsContent: RecordByIdModel) {
        if (recordsContent.recordings.isNotEmpty()) {
            // Only the first recording's status decides the state. Any status other than ONGOING
            // or OPERATIONAL falls back to Empty.
            when (recordsContent.recordings.first().status) {
                "ONGOING" -> {
                    recordingContentLiveData = DetailUtils.RecordingStatus(
                        recStates = DetailUtils.RecStates.Ongoing,
                        recContent = recordsContent
                    )
                    recViewStateOngoing()
                }

                "OPERATIONAL" -> {
                    recordingContentLiveData = DetailUtils.RecordingStatus(
                        recStates = DetailUtils.RecStates.Operational,
                        recContent = recordsContent
                    )
                    recViewStateOperational()
                }

                else -> {
                    initializeEmptyLiveData()
                    recViewStateEmpty()
                }
            }
        } else if (recordsContent.schedule.isNotEmpty()) {
            recordingContentLiveData = DetailUtils.RecordingStatus(
                recStates = DetailUtils.RecStates.Schedule,
                recContent = recordsContent
            )
            recViewStateSchedule()
        } else {
            // This RecordingStatus has no recContent, so a later deleteRec finds nothing to delete
            // and does nothing.
            recordingContentLiveData = DetailUtils.RecordingStatus(
                recStates = DetailUtils.RecStates.Empty
            )
            recViewStateEmpty()
        }

    }

    /**
     * Compares used space plus the content duration against the total. For example, used 100,
     * duration 20 and total 120 gives 120 <= 120, so recording starts; with duration 21 it does
     * not, and the event depends on addAllEmissions. A HasData reply with null data, or any state
     * other than HasData or ErrorState, emits nothing.
     */
    fun checkQuotaSpace(contentModel: ContentModel, addAllEmissions: Boolean) {
        //Check quota space available
        viewModelScope.launch {
            val result = recRepository.recordQuota()
            if (result.uiState == HasData) {
                if (result.data != null) {
                    val quota = result.data as QuotaModel
                    // Content that fits exactly in the remaining space is accepted.
                    if ((quota.used + contentModel.duration) <= quota.total) {
                        startRec(contentModel, addAllEmissions)
                    } else if (addAllEmissions) {
                        _recordingEvent.value =
                            Event(DetailUtils.RecordingEvents.QUOTA_FULL_ALL_EMISSIONS)
                    } else {
                        _recordingEvent.value = Event(DetailUtils.RecordingEvents.QUOTA_FULL_SINGLE)
                    }
                }
            } else if (result.uiState == ErrorState) {
                _recordingEvent.value = Event(DetailUtils.RecordingEvents.RECORDING_ERROR)
            }
        }

    }

    /**
     * With addAllEmissions set, this only emits ALL_EMISSIONS_WARNING and sends nothing to the
     * repository. Recording a series goes through addAllEmissionsRec.
     */
    fun startRec(contentModel: ContentModel, addAllEmissions: Boolean) {
        if (addAllEmissions) {
            _recordingEvent.value = Event(DetailUtils.RecordingEvents.ALL_EMISSIONS_WARNING)
        } else {
            // Builds a single task from the channel, duration and start time. Integer.parseInt
            // throws NumberFormatException if channelId is not a decimal integer, before any
            // request is sent.
            val recTasks = mutableListOf(
                TasksModel(
                    Integer.parseInt(contentModel.channelId),
                    duration = contentModel.duration,
                    startTime = contentModel.startTime
                )
            )
            val recRequestBody = RecordsParams(
                programId = contentModel.programId,
                name = contentModel.title,
                tasks = recTasks
            )
            viewModelScope.launch {
                val resultRecordingSingle =
                    recRepository.recordSingleContent(recordParams = recRequestBody)
                if (resultRecordingSingle.uiState == HasData) {
                    // Reloads the recording state so the button and dock show the new recording.
                    getRecById(
                        contentModel.programId,
                        contentModel.programId,
                        contentModel.seriesId
                    )
                } else if (resultRecordingSingle.uiState == ErrorState) {
                    _recordingEvent.value = Event(DetailUtils.RecordingEvents.RECORDING_ERROR)
                }
            }
        }
    }

    /**
     * Sends only the series id and title, with no task list. On success it refreshes the state in
     * the same way startRec does.
     */
    fun addAllEmissionsRec(contentModel: ContentModel) {
        val recRequestBody = RecordsParamsSeries(
            seriesId = contentModel.seriesId,
            name = contentModel.title
        )
        viewModelScope.launch {
            val resultRecordingSeries = recRepository.recordSeries(recordsParamsSeries = recRequestBody)

            if (resultRecordingSeries.uiState == HasData) {
                getRecById(contentModel.programId, contentModel.programId, contentModel.seriesId)
            } else if (resultRecordingSeries.uiState == ErrorState) {
                _recordingEvent.value = Event(DetailUtils.RecordingEvents.RECORDING_ERROR)
            }

        }
    }

    /**
     * The schedule is removed before the recording. If that first step fails, the recording is not
     * touched. Unlike the other delete paths, any state other than HasData at this step, not just
     * ErrorState, emits DELETE_ERROR_ONGOING.
     */
    private fun deleteOnGoingRecording(recId: String, scheduleId: String) {
        viewModelScope.launch {
            val deleteScheduleResult = recRepository.deleteScheduleRec(scheduleId)
            if (deleteScheduleResult.uiState == HasData) {
                val resultRecordingSingle = recRepository.deleteSingleRec(recId)
                if (resultRecordingSingle.uiState == HasData) {
                    recordingContentLiveData?.recStates = DetailUtils.RecStates.Empty
                    recViewStateEmpty()
                } else if (resultRecordingSingle.uiState == ErrorState) {
                    _recordingEvent.value = Event(DetailUtils.RecordingEvents.DELETE_ERROR_ONGOING)
                }
            } else {
                _recordingEvent.value = Event(DetailUtils.RecordingEvents.DELETE_ERROR_ONGOING)
            }
        }
    }

    /**
     * Used when the first recording has no scheduleId. On success the stored state becomes Empty
     * and the button returns to the record option.
     */
    private fun deleteOperationalRecording(recId: String) {
        //Delete Single recording
        viewModelScope.launch {
            val resultRecordingSingle = recRepository.deleteSingleRec(recId)
            if (resultRecordingSingle.uiState == HasData) {
                recordingContentLiveData?.recStates = DetailUtils.RecStates.Empty
                recViewStateEmpty()
            } else if (resultRecordingSingle.uiState == ErrorState) {
                _recordingEvent.value = Event(DetailUtils.RecordingEvents.DELETE_ERROR_OPERATIONAL)
            }
        }
    }

    /**
     * Removes a schedule that has not started yet. A failure emits the same error event as the
     * ongoing path.
     */
    private fun deleteScheduleRecording(scheduleId: String) {
        //Delete scheduled recording
        viewModelScope.launch {
            val resultRecordingSingle = recRepository.deleteScheduleRec(scheduleId)
            if (resultRecordingSingle.uiState == HasData) {
                recordingContentLiveData?.recStates = DetailUtils.RecStates.Empty
                recViewStateEmpty()
            } else if (resultRecordingSingle.uiState == ErrorState) {
                _recordingEvent.value = Event(DetailUtils.RecordingEvents.DELETE_ERROR_ONGOING)
            }
        }
    }

    /**
     * Does nothing when no lookup has stored content. A non-empty scheduleId on the first
     * recording sends it down the ongoing path (schedule, then recording); an empty scheduleId
     * sends it down the operational path. With no recordings, the first schedule entry is used
     * instead.
     */
    fun deleteRec() {
        //Delete rec/Schedule depending on state
        recordingContentLiveData?.recContent?.let { recContent ->
            if (recContent.recordings.isNotEmpty()) {
                val recId = recContent.recordings.first().id
                val scheduleId = recContent.recordings.first().scheduleId
                //Check if it´s Ongoing is scheduleId not is empty
                if (scheduleId.isNotEmpty()) {
                    //Delete scheduleRec first then Delete rec
                    deleteOnGoingRecording(recId.toString(), scheduleId)
                } else {
                    //Delete Operational rec
                    deleteOperationalRecording(recId.toString())
                }
            } else if (recContent.schedule.isNotEmpty()) {
                // Schedule entries can be null. A null first entry emits RECORDING_ERROR instead
                // of sending a delete.
                recContent.schedule.firstOrNull()?.let {
                    // The id is converted to a string here. A null id becomes an empty string,
                    // which is still passed to deleteScheduleRecording.
                    val scheduleId = recContent.schedule.first()?.id?.toString() ?: ""
                    deleteScheduleRecording(scheduleId)
                } ?: run {
                    _recordingEvent.value = Event(DetailUtils.RecordingEvents.RECORDING_ERROR)
                }
            }
        }
    }

    /**
     * Only Empty and Operational have their own events. Ongoing, Schedule and a null state before
     * any lookup all fall to DELETE_ONGOING.
     */
    fun clickedRecordingButton() {
        //Action depending on recording status
        when (recordingContentLiveData?.recStates) {
            is DetailUtils.RecStates.Empty -> _recordingEvent.value =
                Event(DetailUtils.RecordingEvents.START_MENU)

            is DetailUtils.RecStates.Operational -> _recordingEvent.value =
                Event(DetailUtils.RecordingEvents.DELETE_OPERATIONAL)

            else -> _recordingEvent.value = Event(DetailUtils.RecordingEvents.DELETE_ONGOING)
        }
    }

    /**
     * Resets the stored state to Empty with no content. The button and dock are left as they are;
     * callers in this class follow it with recViewStateEmpty.
     */
    fun initializeEmptyLiveData() {
        recordingContentLiveData = DetailUtils.RecordingStatus(
            recStates = DetailUtils.RecStates.Empty
        )
    }


}
