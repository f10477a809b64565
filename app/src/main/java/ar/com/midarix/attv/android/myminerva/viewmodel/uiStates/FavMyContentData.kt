package ar.com.midarix.attv.android.myminerva.viewmodel.uiStates

import ar.com.midarix.attv.android.myminerva.models.ContentModel

/** The profile's list as My contents shows it: its channels and its movies and series. */
data class FavMyContentData(
    val channels: List<ContentModel>,
    val vods: List<ContentModel>
)
