/*
 * Runs a filter request for the current language and hands a successful result to observers
 * through a SingleLiveEvent that is exposed only as LiveData. filter launches in viewModelScope,
 * so it returns at once, and the event arrives later by postValue from the coroutine. Only the
 * filters list goes to the repository. The model id, value id and removeApplied flag are copied
 * unchanged into FilterResponse, so the observer can match the result to the chip change that
 * caused it.
 */
package ar.com.midarix.attv.android.myminerva.filters

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.useCase.GetLanguageUseCase
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.SingleLiveEvent

import kotlinx.coroutines.launch

class FiltersViewModel(
    private val contentRepository: ContentRepository,
    private val getLanguageUseCase: GetLanguageUseCase
) : ViewModel() {

    private val _filterResponseEvent = SingleLiveEvent<FilterResponse>()
    /**
     * Observers get the read-only LiveData type, so only this class can post to the event.
     */
    val filterResponseEvent: LiveData<FilterResponse> = _filterResponseEvent

    fun filter(
        filterModelId: Int,
        filterValueId: Int,
        removeApplied: Boolean,
        filters: List<Int>
        ) {
        viewModelScope.launch {
            // The language is read again on each call, so a language change applies to the next
            // filter request.
            val language = getLanguageUseCase()
            val response = contentRepository.filter(
                lan = language,
                filter = filters,
                filterOldAPI = 0,
                addFilterValue = 1
            )
            when (response) {
                is NetResult.Success -> {
                    _filterResponseEvent.postValue(FilterResponse(
                        response.data,
                        filterModelId,
                        filterValueId,
                        removeApplied
                    ))
                }
                is NetResult.Error -> {

                }
                is NetResult.ErrorException -> {

                }
            }
        }
    }

    /**
     * Pairs the repository data with the ids and flag that were passed to filter. None of these
     * values is checked against the returned data.
     */
    data class FilterResponse(
        val filterContentsModel: FilterContentsModel,
        val filterModelId: Int,
        val filterValueId: Int,
        val removeApplied: Boolean
        )
}
