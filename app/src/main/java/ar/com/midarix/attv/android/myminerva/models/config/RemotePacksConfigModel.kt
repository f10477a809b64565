package ar.com.midarix.attv.android.myminerva.models.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable only succeeds if every nested type is Serializable too; otherwise writing this
 * object throws NotSerializableException.
 */
data class RemotePacksConfigModel(
    @SerializedName("landingsFlex") val landingsFlex: LandingsFlex,
    @SerializedName("config_packs") val config: List<Pack> = emptyList(),
    @SerializedName("migrationFanEmptyState") val migrationFanEmptyState: MigrationFanEmptyState,
    @SerializedName("disabledSubscription") val disabledSubscription: DisabledSubscription,
    @SerializedName("disabledSubscriptionOpenFlexAR") val disabledSubscriptionOpenFlexAR: DisabledSubscription,
    @SerializedName("subscriptionsAlerts") val subscriptionsAlerts: SubscriptionsAlerts
) : Serializable {

    // First pack whose id contains the given id, ignoring case.
    fun getPack(packId: String): Pack? =
        config.firstOrNull { it.id?.contains(packId, ignoreCase = true) == true }

    /**
     * Both labels default to empty strings, never null.
     */
    data class Actions(
        @SerializedName("ok") val ok: String = "",
        @SerializedName("cancel") val cancel: String = "",
    ) : Serializable

    /**
     * Payload keys differ from property names ("suscriptionDetail", "infoPack"), so renaming a
     * property is fine but each SerializedName must keep the key as sent. Nested objects default
     * to empty instances; only the CTA strings are nullable.
     */
    data class ActiveLanding(
        @SerializedName("heroPack") val heroPack: HeroPack = HeroPack(),
        @SerializedName("logoPack") val logoPack: LogoPackActive = LogoPackActive(),
        @SerializedName("infoPack") val infoPackActive: InfoPackActive = InfoPackActive(),
        @SerializedName("paymentInfo") val paymentInfo: PaymentInfo = PaymentInfo(),
        @SerializedName("suscriptionDetail") val subscriptionDetail: SubscriptionDetailActive = SubscriptionDetailActive(),
        @SerializedName("footerInfo") val footerInfo: FooterInfo = FooterInfo(),
        @SerializedName("cancelModal") val cancelModal: CancelModal = CancelModal(),
        @SerializedName("upgradeCTA") val upgradeCTA: String? = null,
        @SerializedName("downgradeCTA") val downgradeCTA: String? = null,
        @SerializedName("pendingCancelModal") val pendingCancelModal: PendingCancelModal = PendingCancelModal(),
        @SerializedName("exploreInfo") val exploreInfo: ExploreInfo = ExploreInfo(),
    ) : Serializable
}
