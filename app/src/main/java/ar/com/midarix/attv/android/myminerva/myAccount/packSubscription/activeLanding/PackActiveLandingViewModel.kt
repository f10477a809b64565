/*
 * Runs the screen for a pack the user already has active. It sends the cancellation request off
 * the main thread and reports its progress through an observable result. It also builds the pack's
 * benefit list and logs analytics events. Cancellation first posts Loading, then one final value
 * once the repository answers. Most analytics methods branch on whether the pack is Disney and the
 * OTTV3 flag is on. That branch goes through one shared helper, while other packs log simpler
 * bundles or football-specific ones.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.activeLanding

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ar.com.midarix.attv.android.myminerva.models.Client
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.midarix.attv.android.myminerva.models.purchase.Pack
import ar.com.midarix.attv.android.myminerva.repository.PurchaseRepository
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.widgets.ErrorCodes

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PackActiveLandingViewModel(
    private val purchaseRepository: PurchaseRepository,
) : ViewModel() {

    /**
     * Read once when the view model is created, so later changes to the stored login are not seen.
     * Nearly every analytics bundle takes its flow type from this client.
     */
    val client: Client = Store.storedLoginModelOrDefault.client
    /**
     * Read once at construction. Every analytics method that checks it sends Disney packs to the
     * OTT branch only while this is true.
     */
    private val ottServicesV3Enabled: Boolean = ConfigManager.isFeatureFlagEnabled("OTTV3")

    /**
     * Written with postValue because cancelPack updates it from a coroutine on the IO dispatcher.
     */
    private val _cancelConfirmation = MutableLiveData<PackageCancelResult>()
    val cancelConfirmation: LiveData<PackageCancelResult>
        get() = _cancelConfirmation

    /**
     * typeActionCall turns each constant into an event string. Its when has no else branch, so a
     * new constant needs a matching branch there.
     */
    enum class TypeAction {
        CANCEL_SUBSCRIPTION, EXPLORER, BACK, BANNER
    }

    /**
     * Observers get Loading first, then one of Success, PackageAlreadyAdded or Error for each
     * cancelPack call.
     */
    sealed class PackageCancelResult {
        object Success : PackageCancelResult()
        object PackageAlreadyAdded : PackageCancelResult()
        object Loading : PackageCancelResult()
        /**
         * errorCode holds the string that ErrorCodes.putInAppLowDigitalErrorCode builds from a
         * numeric code.
         */
        data class Error(val errorCode: String) : PackageCancelResult()
    }

    fun cancelPack(pack: PackModel) {
        // Posted before the coroutine starts, so the observer gets Loading before any result from
        // this call.
        _cancelConfirmation.postValue(PackageCancelResult.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            // The email is read from Store under the key "email" inside the coroutine, at send
            // time.
            val email = Store.getString("email")
            // OTT packs are identified by their upper-cased name instead of their id
            val packId = if (pack.isPackOtt) pack.name.uppercase(Locale.ROOT) else pack.id
            // For example, an OTT pack named "Disney" is sent with packId "DISNEY", while any
            // other pack sends pack.id unchanged.
            when (val result = purchaseRepository.confirmCancellation(email, pack, packId)) {
                is NetResult.Success -> {
                    _cancelConfirmation.postValue(PackageCancelResult.Success)
                }
                is NetResult.Error -> {
                    when (result.error.code()) {
                        // Only code 204 gets the dedicated PackageAlreadyAdded state. Every other
                        // code is passed through ErrorCodes to form the Error string.
                        PACK_ALREADY_ADDED_CODE -> _cancelConfirmation.postValue(PackageCancelResult.PackageAlreadyAdded)
                        else -> _cancelConfirmation.postValue(
                            PackageCancelResult.Error(
                                ErrorCodes.putInAppLowDigitalErrorCode(
                                    result.error.code(),
                                ),
                            ),
                        )
                    }
                    // The cancel-error event is logged for both error-code outcomes, including
                    // 204. It is not logged on the exception path below, and it runs on the IO
                    // thread.
                    sendAnalyticsCancelError(pack)
                }
                is NetResult.ErrorException -> {
                    // An exception carries no server code, so the fixed code 700 goes through the
                    // same converter.
                    _cancelConfirmation.postValue(
                        PackageCancelResult.Error(
                            ErrorCodes.putInAppLowDigitalErrorCode(700),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Flattens the active landing's standard details, then its premium ones, into one list. Each
     * entry gets id 0 and the PACK_OFFER icon, plus a "standard" or "premium" tag. If any link in
     * the nullable chain is null, the result is an empty list. For example, two details and one
     * premium detail give three entries, and only the last is tagged "premium".
     */
    fun benefitsByOffer(pack: PackModel): List<RemotePacksConfigModel.Detail> {
        val subscriptionDetailList = mutableListOf<RemotePacksConfigModel.Detail>()
        pack.packLandings?.activeLanding?.subscriptionDetail?.subscriptionDetail?.let { subscription ->
            subscription.details.forEach {
                subscriptionDetailList.add(
                    RemotePacksConfigModel.Detail(
                        0,
                        RemotePacksConfigModel.Icon.PACK_OFFER,
                        it.description,
                        "standard",
                    ),
                )
            }
            subscription.detailsPremium.forEach {
                subscriptionDetailList.add(
                    RemotePacksConfigModel.Detail(
                        0,
                        RemotePacksConfigModel.Icon.PACK_OFFER,
                        it.description,
                        "premium",
                    ),
                )
            }
        }
        return subscriptionDetailList
    }

    fun sendAnalyticsScreenView(pack: PackModel, activity: Activity) {
        // In the Disney branch, STANDARD picks the standard screen. Any other type, null included,
        // picks the premium screen, and no extra event is sent.
        if (pack.isDisney() && ottServicesV3Enabled) {
            if (pack.activatedPackType == Pack.ActivatedPackType.STANDARD) {
                Analytics.logScreenViewEvent(activity, SCREEN_ACTIVE_DISNEY_PLUS_STANDARD)
            } else {
                Analytics.logScreenViewEvent(activity, SCREEN_ACTIVE_DISNEY_PLUS_PREMIUM)
            }
        } else {
            // Outside the Disney branch, the screen name comes from the pack title and the
            // client's flow type. A Subscription event with CRM_Detail is logged as well.
            val screenName = Analytics.getFlexActiveParam(pack.title, Analytics.getClientFlavorFlowType(client))
            val crmTypeValue = Analytics.getClientCrmType(Store.storedLoginModelOrDefault)
            Analytics.logScreenViewEvent(activity, screenName)
            val params = Bundle().apply {
                putString("CRM_Detail", crmTypeValue)
            }
            Analytics.logEvent("Subscription", params)
        }
    }

    fun sendAnalyticsBannerClicked(pack: PackModel) {
        // Packs outside the Disney branch log nothing for a banner click.
        if (pack.isDisney() && ottServicesV3Enabled) {
            sendAnalyticsOttWithTypePack(pack, TypeAction.BANNER)
        }
    }

    fun sendAnalyticsCtaCancellationPress(pack: PackModel) {
        if (pack.isDisney() && ottServicesV3Enabled) {
            sendAnalyticsOttWithTypePack(pack, TypeAction.CANCEL_SUBSCRIPTION)
        } else {
            // The non-Disney path logs the football-specific cancel event and not the OTT one.
            cancelSubscriptionFutbol(pack)
        }
    }

    private fun sendAnalyticsOttWithTypePack(pack: PackModel, typeAction: TypeAction) {
        // This CRM value is just "Open" or "Fan" from isOpen, unlike the
        // Analytics.getClientCrmType value used by the other methods.
        val crmTypeValue = if (Store.storedLoginModelOrDefault.isOpen) "Open" else "Fan"
        val typeAnalytic = Bundle().apply {
            putString("Action", typeActionCall(typeAction))
            putString("Type", Analytics.getClientFlavorFlowType(client))
            putString("CRM_Detail", crmTypeValue)
            // Pack is null when activatedPackType is null. Otherwise it is "Disney Standard" for
            // STANDARD and "Disney Premium" for any other type.
            putString("Pack", pack.activatedPackType?.let { typePackDisney(it) })
        }
        Analytics.logEvent("Subscription", typeAnalytic)
    }

    private fun cancelSubscriptionFutbol(pack: PackModel) {
        // Only MONTHLY and TEMPORAL map to the grid names. Every other type, null included, falls
        // to "PackFutbol_sin_Grilla".
        val typePack = when (pack.activatedPackType) {
            Pack.ActivatedPackType.MONTHLY -> "PackFutbol_con_Grilla_Suscripcion"
            Pack.ActivatedPackType.TEMPORAL -> "PackFutbol_con_Grilla_Temporal"
            else -> "PackFutbol_sin_Grilla"
        }
        val params = Bundle().apply {
            putString("Action", "Cancel_subscription")
            putString("Type", Analytics.getClientFlavorFlowType(client))
            putString("Item", Analytics.getPackActivatedType(pack.activatedPackType))
            putString("Pack", typePack)
        }
        Analytics.logEvent("Subscription", params)
    }

    fun sendExplorerAnalytics(pack: PackModel) {
        if (pack.isDisney() && ottServicesV3Enabled) {
            sendAnalyticsOttWithTypePack(pack, TypeAction.EXPLORER)
        } else {
            // The non-Disney explorer event carries only the Action key, reusing the Disney
            // constant's value.
            val params = Bundle().apply {
                putString("Action", EVENT_VALUE_EXPLORER)
            }
            Analytics.logEvent("Subscription", params)
        }
    }

    fun sendBackAnalytics(pack: PackModel) {
        if (pack.isDisney() && ottServicesV3Enabled) {
            sendAnalyticsOttWithTypePack(pack, TypeAction.BACK)
        } else {
            // The non-Disney back event carries only Action, with "Back" and not the "Volver"
            // string used on the OTT path.
            val params = Bundle().apply {
                putString("Action", "Back")
            }
            Analytics.logEvent("Subscription", params)
        }
    }

    /**
     * Called from cancelPack's error branch on the IO thread as well as from outside.
     */
    fun sendAnalyticsCancelError(pack: PackModel) {
        val clientTypeParam = Analytics.getClientCrmType(Store.storedLoginModelOrDefault)
        val params = Bundle().apply {
            putString("Action", "Aceptar")
            putString("Modal", "Error_Cancelacion_Pack")
            putString("Pack", pack.name)
            // Type is built here from client.isFlex directly, not from
            // Analytics.getClientFlavorFlowType.
            putString("Type", if (client.isFlex) "Flow Flex" else "Flow Full")
            putString("Item", clientTypeParam)
        }
        Analytics.logEvent("Subscription", params)
    }

    fun sendAnalyticsCancellationPress(pack: PackModel) {
        val params = Bundle().apply {
            putString("Action", "Cancel_subscription")
            putString("Type", Analytics.getClientFlavorFlowType(client))
            putString("Pack", pack.title)
        }
        Analytics.logEvent("Subscription", params)
    }

    fun sendAnalyticsCancellationSuccess(pack: PackModel) {
        val params = Bundle().apply {
            putString("Action", "Aceptar")
            putString("Modal", "Confirmacion_pedido_baja")
            putString("Pack", pack.title)
            putString("Type", Analytics.getClientFlavorFlowType(client))
            putString("Item", Analytics.getClientCrmType(Store.storedLoginModelOrDefault))
        }
        Analytics.logEvent("Subscription", params)
    }

    /**
     * Inside Analytics.apply, getClientFlavorFlowType, getClientCrmType and logEvent resolve
     * against Analytics. The method's return value is Analytics itself, not Unit.
     */
    fun sendAnalyticsCancellationModal(pack: PackModel, action: Analytics.ModalActionAnalytics) = Analytics.apply {
        val params = Bundle().apply {
            // The Action value comes from the caller's modal action through its paramValue.
            putString("Action", action.paramValue)
            putString("Modal", "Baja_de_pack")
            putString("Pack", pack.name)
            putString("Type", getClientFlavorFlowType(client))
            putString("Item", getClientCrmType(Store.storedLoginModelOrDefault))
        }
        logEvent("Subscription", params)
    }

    fun sendAnalyticsCtaModalCannotCancelPack(pack: PackModel, cta: String) {
        val params = Bundle().apply {
            // The CTA string is logged exactly as the caller passes it.
            putString("Action", cta)
            putString("Modal", "Suscripcion_bonificada")
            putString("Pack", pack.name)
            putString("Type", Analytics.getClientFlavorFlowType(client))
            putString("Item", Analytics.getClientCrmType(Store.storedLoginModelOrDefault))
        }
        Analytics.logEvent("Subscription", params)
    }

    private fun typePackDisney(activatedTypePack: Pack.ActivatedPackType): String {
        // Any type other than STANDARD is reported as premium.
        return if (activatedTypePack == Pack.ActivatedPackType.STANDARD) PACK_STANDARD else PACK_PREMIUM
    }

    private fun typeActionCall(typeAction: TypeAction): String {
        return when (typeAction) {
            TypeAction.CANCEL_SUBSCRIPTION -> EVENT_VALUE_CANCEL_SUBSCRIPTIONS
            TypeAction.EXPLORER -> EVENT_VALUE_EXPLORER
            TypeAction.BACK -> EVENT_VALUE_BACK
            TypeAction.BANNER -> EVENT_VALUE_BANNER
        }
    }

    companion object {
        const val SCREEN_ACTIVE_DISNEY_PLUS_STANDARD = "Landing_activo_Disney+_Standard"
        const val SCREEN_ACTIVE_DISNEY_PLUS_PREMIUM = "Landing_activo_Disney+_Premium"
        const val PACK_STANDARD = "Disney Standard"
        const val PACK_PREMIUM = "Disney Premium"
        const val EVENT_VALUE_CANCEL_SUBSCRIPTIONS = "Cancelar_suscripcion"
        const val EVENT_VALUE_EXPLORER = "Explorar_contenido"
        const val EVENT_VALUE_BACK = "Volver"
        const val EVENT_VALUE_BANNER = "Banner_upgrade"
        /**
         * Compared against result.error.code() in cancelPack to choose PackageAlreadyAdded.
         */
        const val PACK_ALREADY_ADDED_CODE: Int = 204
    }
}
