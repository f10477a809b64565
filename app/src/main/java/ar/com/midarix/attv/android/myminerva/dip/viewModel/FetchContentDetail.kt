/*
 * Loads content detail through a type-specific intent from IntentDipFactory, then routes the data
 * by type. Series data goes to series setup. A trailer emits a playback event and then
 * reinitializes the detail from the current content model. Any other type goes to detail setup. An
 * error state is copied to the UI state, and other states with no data change nothing.
 */
package ar.com.midarix.attv.android.myminerva.dip.viewModel

import ar.com.midarix.attv.android.myminerva.dip.service.factory.IntentDipFactory
import ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils
import ar.com.midarix.attv.android.myminerva.dip.service.utils.ErrorState
import ar.com.midarix.attv.android.myminerva.dip.service.utils.HasData
import ar.com.midarix.attv.android.myminerva.models.DetailModel
import ar.com.midarix.attv.android.myminerva.models.SerieModel
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.Event

import java.util.Locale

internal suspend fun DetailViewModel.loadContent(
    type: String,
    id: String,
    contentStatesModel: DetailUtils.ContentStatesModel
) {
    val intentDip = IntentDipFactory().getIntentDip(type)
    val result = intentDip.getDetailModel(id, type)
    if (result.uiState == HasData) {
        val data = result.data

        if (data != null) {
            when (type) {
                "vod_series" -> {
                    setUpWithSerieModel(data as SerieModel, contentStatesModel)
                }
                "TRAILER".lowercase(Locale.ROOT) -> {
                    val result = data as DetailModel
                    detailEventLiveData.value = Event(
                        DetailUtils.DetailEvents(DetailUtils.DetailActions.StartTrailerPlayback, result.item)
                    )
                    // The content model LiveData must already hold a value here, because the !!
                    // throws if it is null.
                    initDetail(_contentModelLiveData.value!!, contentStatesModel)
                }
                else -> {
                    setUpWithDetailModel(data as DetailModel, contentStatesModel)
                }
            }
        }
    } else if (result.uiState == ErrorState){
        _uiState.value = ErrorState
    }
}
