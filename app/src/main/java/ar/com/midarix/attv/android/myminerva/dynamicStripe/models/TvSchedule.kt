package ar.com.midarix.attv.android.myminerva.dynamicStripe.models

import ar.com.midarix.attv.android.myminerva.dynamicStripe.StripeItem
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.ParentalControl

/**
 * A programme of a channel's schedule in a stripe: from a page's slot, or from a content (a detail's related contents), whose lock
 * then follows the parental control.
 */
class TvSchedule(
    title: String,
    contentType: String,
    distributor: String,
    id: String,
    uri: String,
    imageUrl: String,
    type: String = contentType,
    isRestricted: Boolean = false,
    val contentModel: ContentModel? = null,
) : Content(
    title = title,
    isDisney = contentModel?.isDisney ?: false,
    contentType = contentType,
    distributor = distributor,
    id = id,
    type = type,
    uri = uri,
    isRestricted = isRestricted,
    imageUrl = imageUrl,
) {
    constructor(contentModel: ContentModel, isRestricted: Boolean = false) : this(
        contentModel.title, contentModel.contentType, "", contentModel.id, contentModel.uri,
        contentModel.landscapeUrl, contentModel.type, isRestricted, contentModel
    )

    override fun onParentalControlUpdated(parentalControl: ParentalControl): StripeItem =
        contentModel?.let { ContentFactory.create(it, parentalControl) } ?: this
}
