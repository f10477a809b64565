package ar.com.midarix.attv.android.myminerva.myAccount.subscriptions.disney.transition

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// Screen names a pack's transition screen reports to analytics, per outcome of the account link.
@Parcelize
data class PackAnalytics(
    @SerializedName("transitionLinkedParamValue") val transitionLinkedParamValue: String = "",
    @SerializedName("transitionUnlinkedParamValue") val transitionUnlinkedParamValue: String = "",
    @SerializedName("transitionFromMailLiked") val transitionFromMailLiked: String = "",
    @SerializedName("transitionFromMailUnLiked") val transitionFromMailUnLiked: String = ""
) : Parcelable
