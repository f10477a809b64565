package ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.landing

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// Landing of a pack in the older subscription screens, as given by the remote config.
@Parcelize
data class PackOldLanding(
    @SerializedName("imgUri") val imgUri: String? = null
) : Parcelable
