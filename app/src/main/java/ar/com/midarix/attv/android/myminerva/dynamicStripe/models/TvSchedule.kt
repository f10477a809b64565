package ar.com.midarix.attv.android.myminerva.dynamicStripe.models

import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.ParentalControl

/** A programme of a channel's schedule in a stripe. */
class TvSchedule(val contentModel: ContentModel, isRestricted: Boolean = false, imageUrl: String = "") : Content(
    title = contentModel.title,
    isDisney = contentModel.isDisney,
    contentType = contentModel.contentType,
    id = contentModel.id,
    type = contentModel.type,
    uri = contentModel.uri,
    isRestricted = isRestricted,
    imageUrl = imageUrl,
) {
    override fun onParentalControlUpdated(parentalControl: ParentalControl): StripeItem =
        ContentFactory.create(contentModel, parentalControl)
}
