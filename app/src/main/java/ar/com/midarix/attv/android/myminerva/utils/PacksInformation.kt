package ar.com.midarix.attv.android.myminerva.utils

import ar.com.midarix.attv.android.myminerva.models.PackModel

/** The packs the app shows, read afresh from the configs (getPacksInformation) each time. */
val packsInformation: List<PackModel>
    get() = getPacksInformation()
