/*
 * Turns a fetched content source into a start-download event on the detail view model. The event
 * carries the source converted through ContentSourceModel.toContentSourceModel.
 */
package ar.com.midarix.attv.android.myminerva.dip.viewModel

import ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils
import ar.com.midarix.attv.android.myminerva.models.ContentSourceModel
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.Event
import ar.com.valrorel.prm.domain.entity.ContentSource

internal class DownloadContentSourceSuccessHandler(private val model: DetailViewModel) :
    (ContentSource) -> Unit {
    override fun invoke(contentSource: ContentSource) {
        model.detailEventLiveData.value = Event(
            DetailUtils.DetailEvents(
                DetailUtils.DetailActions.StartDownload,
                ContentSourceModel.toContentSourceModel(contentSource)
            )
        )
    }
}
