package ar.com.midarix.attv.android.myminerva.dynamicStripe.models

/** A live TV channel of a stripe. */
class TvChannel(
    title: String = "",
    contentType: String = "",
    distributor: String = "",
    id: String = "",
    uri: String = "",
    imageUrl: String = "",
) : Content(title = title, contentType = contentType, distributor = distributor, id = id, uri = uri, imageUrl = imageUrl)
