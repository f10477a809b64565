/*
 * Runs a purchase for a content item when it is not yet bought, then carries out the action the
 * purchase was requested for. A successful purchase marks the model as purchased, records it with
 * tableauRepository and posts the model. It then downloads, starts playback or updates rent
 * status, while an ErrorState result emits a purchase error event.
 */
package ar.com.midarix.attv.android.myminerva.dip.viewModel

import ar.com.midarix.attv.android.myminerva.dip.service.utils.DetailUtils
import ar.com.midarix.attv.android.myminerva.dip.service.utils.ErrorState
import ar.com.midarix.attv.android.myminerva.dip.service.utils.HasData
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.Event

internal suspend fun DetailViewModel.runPurchaseDetail(
    contentModel: ContentModel,
    action: DetailUtils.PurchaseActions
) {
    // Already purchased content skips the purchase call. The resulting null counts as success
    // below.
    val purchaseStart = if (!contentModel.purchased) {
        // Only RENT_PURCHASE sends the item's price; any other action sends 0.0f.
        repositoryContent.startPurchase(
            id = contentModel.id,
            type = contentModel.type,
            price = if (action == DetailUtils.PurchaseActions.RENT_PURCHASE) contentModel.price else 0.0f
        ).also {
            // Only a purchase the server accepted marks the content as bought.
            if (it.uiState is HasData) {
                contentModel.purchased = true
                tableauRepository.purchaseVOD(contentModel.resourceId, contentModel.price)
                // postValue delivers later, so observers may see the updated model after the event
                // set below.
                _contentModelLiveData.postValue(contentModel)
            }
        }
    } else null

    // A result that is neither HasData nor ErrorState emits nothing.
    if (purchaseStart == null || purchaseStart.uiState is HasData) {
        // Actions other than the three listed do nothing after a successful purchase.
        when (action) {
            DetailUtils.PurchaseActions.DOWNLOAD_CHECK -> {
                downloadContentSource(contentModel)
            }
            DetailUtils.PurchaseActions.VOD_PURCHASE -> {
                detailEventLiveData.value =
                    Event(
                        DetailUtils.DetailEvents(
                            if (isVr(contentModel)) DetailUtils.DetailActions.StartVodVrPlayback
                            else DetailUtils.DetailActions.StartVodPlayback
                        )
                    )
            }
            DetailUtils.PurchaseActions.RENT_PURCHASE -> updateRentStatus()
            else -> {}
        }
    }
    else if (purchaseStart.uiState is ErrorState) {
        detailEventLiveData.value =
            if (purchaseStart.message == "409") {
                Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.PurchaseError409))
            } else {
                Event(DetailUtils.DetailEvents(DetailUtils.DetailActions.GeneralPurchaseError))
            }
    }
}
