package ar.com.midarix.attv.android.myminerva.dynamicStripe.models

/** A series of a stripe. */
class VodSeries(
    title: String = "",
    contentType: String = "",
    distributor: String = "",
    id: String = "",
    uri: String = "",
    imageUrl: String = "",
) : Content(title = title, contentType = contentType, distributor = distributor, id = id, uri = uri, imageUrl = imageUrl)
