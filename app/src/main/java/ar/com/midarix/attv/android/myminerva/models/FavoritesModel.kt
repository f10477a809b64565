package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName

/** The profile's list, by kind: its channels and its movies and series. */
data class FavoritesModel(
    @SerializedName("CHANNEL") val channel: ContentModel.FavoriteModel = ContentModel.FavoriteModel(),
    @SerializedName("VOD") val vod: ContentModel.FavoriteModel = ContentModel.FavoriteModel()
)
