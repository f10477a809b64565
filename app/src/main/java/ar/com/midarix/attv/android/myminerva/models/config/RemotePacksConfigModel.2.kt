package ar.com.midarix.attv.android.myminerva.models.config

import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.utils.toDateString
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RemotePacksConfigModel : Serializable {

    data class AlertData(
        @SerializedName("openFullArAlert") val openFullArAlert: String,
        @SerializedName("errorEndpointLabel") val errorEndpointLabel: String,
        @SerializedName("flexBaseAlert") val flexBaseAlert: String
    )

    data class AlertEmptyStateMessage(
        @SerializedName("alertTitle") val alertTitle: String,
        @SerializedName("alertEnabled") val alertEnabled: Boolean,
        @SerializedName("emptyStateTitle") val emptyStateTitle: String,
        @SerializedName("emptyStateSubTitle") val emptyStateSubTitle: String,
        @SerializedName("emptyStateCta") val emptyStateCta: String,
        @SerializedName("emptyStateEnabled") val emptyStateEnabled: Boolean
    )

    /**
     * Every field has a default, so missing JSON keys leave empty strings or zero.
     */
    data class AndroidExploreInfo(
        @SerializedName("cta") val cta: String = "",
        @SerializedName("packID") val packId: Int = 0,
        @SerializedName("goTo") val goTo: String = ""
    ) : Serializable

    data class DescriptionBenefits(
        @SerializedName("description") val benefits: String = ""
    ) : Serializable

    data class Color(
        @SerializedName("gradient_light") val gradientLight: String = "",
        @SerializedName("gradient_dark") val gradientDark: String = ""
    ): Serializable

    data class Description(
        @SerializedName("android") val device: DescriptionPack = DescriptionPack()
    )


    data class CancelModal(
        @SerializedName("title") val title: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("descriptionWithDate") val descriptionWithDate: String = "",
        @SerializedName("actions") val actions: Actions = Actions()
    ): Serializable {

        fun getTitleModal(pack: PackModel): String {
            // Only the pack-name marker is replaced in the title, at every place it occurs.
            return title.replace(NAME_PLACEHOLDER, pack.title)
        }

        fun getDescriptionModal(pack: PackModel): String {
            // With no renewal value, null or empty, the plain description is shown and no
            // placeholder is replaced.
            return if (pack.renovation == null || pack.renovation?.length == 0) {
                description
            } else {
                // With a renewal value, the pack name and the date marker are both filled in. The
                // date uses two-digit day and month and a four-digit year.
                descriptionWithDate.replace(NAME_PLACEHOLDER, pack.title)
                    .replace("[DD/MM/AAAA]", pack.renovation?.toDateString("dd/MM/yyyy")!!)}
        }

        companion object {
            private const val NAME_PLACEHOLDER = "[nombre del pack]"
            private const val TIME_PLACEHOLDER = "[DD/MM/AAAA]"
        }
    }
}
