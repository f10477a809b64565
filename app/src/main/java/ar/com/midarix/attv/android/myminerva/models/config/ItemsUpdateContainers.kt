package ar.com.midarix.attv.android.myminerva.models.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// Per-platform details of a product pack in the remote config; this app reads the android entry.
@Parcelize
data class ItemsUpdateContainers(
    @SerializedName("android") val android: Android? = null
) : Parcelable {
    @Parcelize
    data class Android(
        @SerializedName("imageHeroUri") val imageHeroUri: String? = null,
        @SerializedName("heroInfo") val heroInfo: RemotePacksConfigModel.HeroInfo? = null
    ) : Parcelable
}
