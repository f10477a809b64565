package ar.com.midarix.attv.android.myminerva.dynamicStripe.models

/** A programme of a TV channel's schedule, in a stripe. */
class TvSchedule(
    title: String = "",
    contentType: String = "",
    distributor: String = "",
    id: String = "",
    uri: String = "",
    imageUrl: String = "",
) : Content(title = title, contentType = contentType, distributor = distributor, id = id, uri = uri, imageUrl = imageUrl)
