/*
 * Builds and updates the UI state for a screen that lists a content item's emissions, loading it
 * from the intent extras the first time the state is read. Every change reads the current LiveData
 * value, derives a new state through EmissionsUiState functions and posts it back. Dialogs and
 * play requests travel inside that same state, and the view clears them through onDialogShown and
 * onEmissionPlayed. Expanding an item fetches channel-now content and then record data. The record
 * button either confirms and cancels an existing recording or checks quota before creating one.
 * All network calls run in viewModelScope on Dispatchers.IO.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.EmissionsAdapter
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.useCase.CancelEmissionRecordUseCase
import ar.com.midarix.attv.android.myminerva.useCase.CreateEmissionRecordUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetChannelNowContentUseCase
import ar.com.midarix.attv.android.myminerva.useCase.GetRecordDataUseCase
import ar.com.midarix.attv.android.myminerva.viewmodel.uiStates.DialogUiState
import ar.com.midarix.attv.android.myminerva.viewmodel.uiStates.EmissionsUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Takes its input from the extras Bundle and two repositories, and reaches the per-emission
 * operations through EmissionsUseCasesHolder.
 */
class EmissionsViewModel(
    private val intentExtras: Bundle,
    private val contentRepository: ContentRepository,
    private val recordingRepository: RecordingRepository,
    private val useCasesHolder: EmissionsUseCasesHolder,
) : ViewModel() {

    /**
     * Keys read from intentExtras by loadContent: id and type are required, while uri may be
     * absent.
     */
    companion object {
        const val KEY_ID: String = "id"
        const val KEY_TYPE: String = "type"
        const val KEY_URI: String = "uri"
    }

    /**
     * The first read of this property starts loadContent, whether it comes from the public getter
     * or from any handler. The coroutine launched there reads the property again, and under the
     * default synchronized lazy that read waits until this initializer has returned.
     */
    private val emissionsUiStateLiveData by lazy {
        MutableLiveData<EmissionsUiState>().apply {
            loadContent()
        }
    }

    val emissionsUiState: LiveData<EmissionsUiState>
        get() = emissionsUiStateLiveData

    private fun loadContent() {

        val contentId = intentExtras.getString(KEY_ID)
        val contentType = intentExtras.getString(KEY_TYPE)
        val contentUri = intentExtras.getString(KEY_URI)

        // With no id or type nothing is loaded and the value stays null, so every handler that
        // needs the state returns without doing anything.
        if (contentId.isNullOrEmpty() || contentType.isNullOrEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            val kindResult = contentRepository.coGetContent(
                contentId, contentType, contentUri.orEmpty()
            )

            when (kindResult) {
                is NetResult.Success -> {
                    val contentItem = kindResult.data.item
                    // postValue is needed because this runs on an IO thread. The anonymous
                    // listener hands adapter clicks back to this ViewModel by item position.
                    emissionsUiStateLiveData.postValue(
                        EmissionsUiState.create(
                            object : EmissionsAdapter.EmissionItemClickListener {
                                override fun onEmissionItemClicked(position: Int) {
                                    this@EmissionsViewModel.onEmissionClicked(position)
                                }

                                override fun onEmissionPlayClicked(position: Int) {
                                    this@EmissionsViewModel.onEmissionPlay(position)
                                }

                                override fun onEmissionRecordClicked(position: Int) {
                                    this@EmissionsViewModel.onEmissionRecord(position)
                                }

                            },
                            contentItem
                        )
                    )

                }
                is NetResult.Error -> {

                }
                is NetResult.ErrorException -> {

                }
            }
        }
    }

    fun onEmissionClicked(position: Int) {
        // value holds the last state delivered to the main thread, so a postValue that is still
        // pending is not seen here.
        val uiStateValue = emissionsUiStateLiveData.value ?: return
        val newUiState =
            EmissionsUiState.changeExpanded(uiStateValue, position)
        emissionsUiStateLiveData.postValue(newUiState)
        // If the new state has no expanded item, nothing is fetched.
        val expandedItem = newUiState.expandedItem ?: return
        if (newUiState.shouldGetChannelNowContent(expandedItem)) {
            getChannelNowContent(expandedItem)
        }
    }

    /**
     * Fetches what the expanded emission's channel is showing now, using its id, type and uri.
     * Only a success moves on to the record-data lookup, and errors leave the state unchanged.
     */
    private fun getChannelNowContent(clickedEmission: EmissionsUiState.EmissionItem) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = useCasesHolder.getChannelNowContentUseCase.invoke(
                clickedEmission.contentModel.id,
                clickedEmission.contentModel.type,
                clickedEmission.contentModel.uri,
            )

            when (result) {
                is NetResult.Error -> {
                }
                is NetResult.ErrorException -> {
                }
                is NetResult.Success -> {
                    getChannelNowRecordData(
                        clickedEmission,
                        result.data
                    )
                }
            }
        }
    }

    /**
     * The record-data lookup is best effort. On either error kind the item still gets its
     * channel-now content, only without record data, and a success adds both.
     */
    private suspend fun getChannelNowRecordData(
        emissionItem: EmissionsUiState.EmissionItem,
        channelNowContent: GetChannelNowContentUseCase.ChannelNowContent
    ) {
        val getRecordDataResult = useCasesHolder.getRecordDataUseCase.invoke(emissionItem, null)
        val newEmissionItem: EmissionsUiState.EmissionItem =
            when (getRecordDataResult) {
                is NetResult.Error -> {
                    EmissionsUiState.EmissionItem.changeChannelNowContent(
                        emissionItem, channelNowContent
                    )
                }
                is NetResult.ErrorException -> {
                    EmissionsUiState.EmissionItem.changeChannelNowContent(
                        emissionItem, channelNowContent
                    )
                }
                is NetResult.Success -> {
                    EmissionsUiState.EmissionItem.changeChannelNowContentAndRecordData(
                        emissionItem, channelNowContent, getRecordDataResult.data
                    )
                }
            }
        // The state is read again after the network calls, so the update is applied to the latest
        // delivered state rather than the state seen at click time.
        val uiState = emissionsUiStateLiveData.value ?: return
        emissionsUiStateLiveData.postValue(
            EmissionsUiState.updateChannelNowRecordData(
                uiState,
                newEmissionItem
            )
        )
    }

    /**
     * Works only after expansion has loaded channel-now content for that position; otherwise the
     * tap is ignored. The play content stays in the state until onEmissionPlayed removes it.
     */
    fun onEmissionPlay(position: Int) {
        val uiStateValue = emissionsUiStateLiveData.value ?: return
        val channelNowContent =
            uiStateValue.getEmissionItem(position).channelNowContent?.channelNowContent ?: return
        emissionsUiStateLiveData.postValue(
            EmissionsUiState.addPlayContent(
                uiStateValue,
                channelNowContent
            )
        )
    }

    /**
     * The view calls this once it has used the play content. Without it, the same play content
     * would be delivered again to any new observer.
     */
    fun onEmissionPlayed() {
        val uiStateValue = emissionsUiStateLiveData.value ?: return
        emissionsUiStateLiveData.postValue(EmissionsUiState.removePlayContent(uiStateValue))
    }

    /**
     * The record button acts as a toggle. A recorded item asks for confirmation before cancelling,
     * and any other item goes through the quota check. The item used is the one captured at click
     * time.
     */
    internal fun onEmissionRecord(position: Int) {
        val uiStateValue = emissionsUiStateLiveData.value ?: return
        val emissionItem = uiStateValue.getEmissionItem(position)

        if (emissionItem.isRecorded) {
            showCancelEmissionRecordConfirmationDialog {
                cancelEmissionRecord(emissionItem)
            }
        } else {
            addEmissionRecord(emissionItem)
        }
    }

    /**
     * The positive button runs the given action, and the negative button does nothing.
     */
    private fun showCancelEmissionRecordConfirmationDialog(positiveAction: () -> Unit) {
        showDialog(
            DialogUiState(
                R.string.cancel_rec_title, R.string.cancel_rec_msg,
                R.string.accept_uppercase, R.string.cancel_uppercase,
                positiveAction,
                {},
            )
        )
    }

    /**
     * Without record data there is nothing to hand to the cancel use case, so the error dialog is
     * shown at once and no network call is made.
     */
    private fun cancelEmissionRecord(emission: EmissionsUiState.EmissionItem) {
        val recordData = emission.recordData
        if (recordData == null) {
            showDialog(
                DialogUiState(
                    R.string.delete_rec_error_title, R.string.delete_rec_error_msg,
                    R.string.accept_uppercase
                )
            )
            return
        }
        // Both error kinds show the same error dialog, and only a success marks the item as no
        // longer recorded.
        viewModelScope.launch(Dispatchers.IO) {
            val result = useCasesHolder.cancelEmissionRecordUseCase.invoke(recordData)
            when (result) {
                is NetResult.Error -> {
                    showDialog(
                        DialogUiState(
                            R.string.delete_rec_error_title, R.string.delete_rec_error_msg,
                            R.string.accept_uppercase
                        )
                    )
                }
                is NetResult.ErrorException -> {
                    showDialog(
                        DialogUiState(
                            R.string.delete_rec_error_title, R.string.delete_rec_error_msg,
                            R.string.accept_uppercase
                        )
                    )
                }
                is NetResult.Success -> {
                    val uiStateValue = emissionsUiStateLiveData.value ?: return@launch
                    emissionsUiStateLiveData.postValue(
                        EmissionsUiState.cancelRecord(
                            uiStateValue,
                            emission
                        )
                    )
                }

            }
        }
    }

    private fun addEmissionRecord(emission: EmissionsUiState.EmissionItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any quota error ends this path silently: no dialog appears and no recording is
            // created.
            val quotaResult = recordingRepository.getRecordingQuota()
            when (quotaResult) {
                is NetResult.Error -> {

                }
                is NetResult.ErrorException -> {

                }
                is NetResult.Success -> {
                    // Missing episode duration or missing quota data also stops here with no
                    // feedback.
                    val episodeDuration =
                        emission.channelNowContent?.episode?.duration ?: return@launch
                    val quota = quotaResult.data ?: return@launch
                    // The check is strict. For example, with used 50, duration 10 and total 60, 60
                    // is not below 60, so the dialog is shown instead of recording.
                    if (quota.used + episodeDuration < quota.total)
                        recordSingleEmission(emission)
                    else
                        showDialog(
                            DialogUiState(
                                R.string.title_quota_rec,
                                R.string.message_quota_rec,
                                R.string.continue_caps,
                                R.string.cancel_uppercase,
                                {
                                    // Continue records anyway, skipping the quota check.
                                    recordSingleEmission(emission)
                                },
                                {},
                            )
                        )
                }
            }
        }
    }

    /**
     * A dialog is part of the UI state, so when no state exists yet it is dropped.
     */
    private fun showDialog(dialogUiState: DialogUiState) {
        val uiStateValue = emissionsUiStateLiveData.value ?: return
        emissionsUiStateLiveData.postValue(EmissionsUiState.addDialog(uiStateValue, dialogUiState))
    }

    /**
     * The view calls this after showing the dialog, so the same dialog is not delivered again.
     */
    fun onDialogShown() {
        val uiStateValue = emissionsUiStateLiveData.value ?: return
        emissionsUiStateLiveData.postValue(EmissionsUiState.removeDialog(uiStateValue))
    }

    internal fun recordSingleEmission(emissionItem: EmissionsUiState.EmissionItem) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = useCasesHolder.createEmissionRecordUseCase.invoke(emissionItem)) {
                is NetResult.Error -> {
                    sendRecordNotSavedDialog()
                }
                is NetResult.ErrorException -> {
                    // ErrorException code 1 shows the not-saved dialog. Any other code is handled
                    // like a save, with null record data.
                    when (result.code) {
                        1 -> {
                            sendRecordNotSavedDialog()
                            return@launch
                        }
                        else -> {
                            recordSaved(emissionItem, null)
                        }
                    }
                }
                is NetResult.Success -> {
                    recordSaved(emissionItem, result.data)
                }
            }
        }
    }

    /**
     * recordData is null when it comes from the non-1 ErrorException branch; otherwise it is the
     * use case's returned data.
     */
    private fun recordSaved(
        emissionItem: EmissionsUiState.EmissionItem,
        recordData: EmissionsUiState.RecordData?
    ) {
        val uiStateValue = emissionsUiStateLiveData.value ?: return
        emissionsUiStateLiveData.postValue(
            EmissionsUiState.addRecord(
                uiStateValue,
                emissionItem, recordData
            )
        )
    }

    /**
     * Single-button error dialog, shared by both failure branches of recordSingleEmission.
     */
    private fun sendRecordNotSavedDialog() {
        showDialog(
            DialogUiState(
                R.string.rec_error_title, R.string.rec_error_msg,
                R.string.accept_uppercase
            )
        )
    }

    /**
     * Bundles the four use cases that the ViewModel calls for channel-now content, record data,
     * creating recordings and cancelling them.
     */
    class EmissionsUseCasesHolder(
        val getChannelNowContentUseCase: GetChannelNowContentUseCase,
        val createEmissionRecordUseCase: CreateEmissionRecordUseCase,
        val cancelEmissionRecordUseCase: CancelEmissionRecordUseCase,
        val getRecordDataUseCase: GetRecordDataUseCase,
    )
}
