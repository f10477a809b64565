package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.landing

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ar.com.midarix.attv.android.myminerva.models.FlexOfferItem
import ar.com.midarix.attv.android.myminerva.models.FlexOfferModel
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.PackStatus
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.midarix.attv.android.myminerva.models.disney.CartProductTokenStatus
import ar.com.midarix.attv.android.myminerva.models.ottsFan.NewPackOfferModel
import ar.com.midarix.attv.android.myminerva.repository.PurchaseRepository
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DisneyPacksAPI
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCase
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCaseParams
import ar.com.midarix.attv.android.myminerva.useCase.PacksSubscriptionUseCaseResult
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.widgets.ErrorCodes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A pack's landing: its offers (a flex pack's monthly and temporal offers, an OTT pack's partner
 * offers), the details of the subscription, and the purchase. An OTT pack is bought through its
 * cart product (the OTT packs service, [cartProductData]); any other through the purchase service
 * ([packPurchaseConfirmation]).
 */
class PackLandingViewModel(
    private val packsSubscriptionUseCase: PacksSubscriptionUseCase,
    private val purchaseRepository: PurchaseRepository,
) : ViewModel() {

    sealed class PackagePurchaseResult {
        object Loading : PackagePurchaseResult()
        object Success : PackagePurchaseResult()
        data class Error(val errorCode: String) : PackagePurchaseResult()
    }

    enum class TypeAction(val paramValue: String) {
        CTA_TO_PREMIUM("Quiero_premium"), BACK("Volver")
    }

    val cartProductData: LiveData<PacksSubscriptionUseCaseResult> = packsSubscriptionUseCase.observe()

    private val _packPurchaseConfirmation = MutableLiveData<PackagePurchaseResult>()
    val packPurchaseConfirmation: LiveData<PackagePurchaseResult> get() = _packPurchaseConfirmation

    private val _packOffers = MutableLiveData<List<FlexOfferItem>>()
    val packOffers: LiveData<List<FlexOfferItem>> get() = _packOffers

    private val _packOffersOtt = MutableLiveData<List<NewPackOfferModel.Offer>?>()
    val packOffersOtt: LiveData<List<NewPackOfferModel.Offer>?> get() = _packOffersOtt

    private val _subscriptionDetails = MutableLiveData<List<RemotePacksConfigModel.Detail>?>()
    val subscriptionDetails: LiveData<List<RemotePacksConfigModel.Detail>?> get() = _subscriptionDetails

    /** The survey stripe shown after a purchase: the configs carry none. */
    val surveyPurchaseSuccessId: String? = null

    private var selected: FlexOfferItem? = null

    /** A flex pack's monthly offer, if it has one. */
    val monthlyOffer: FlexOfferItem?
        get() = _packOffers.value?.firstOrNull { it.model.offeringType == FlexOfferModel.OfferingType.MONTHLY }

    /** A flex pack's offers for a number of days. */
    val filteredTemporalOffersList: List<FlexOfferItem>
        get() = _packOffers.value.orEmpty().filter { it.model.offeringType == FlexOfferModel.OfferingType.TEMPORAL }

    /** The chosen offer's title as its card shows it, or "" with none chosen. */
    val selectedPackOfferTitle: String
        get() = selected?.let { ConfigManager.packsConfig?.landingsFlex?.infoPack?.getPackDurationTitle(it) }.orEmpty()

    fun selectedOffer(): FlexOfferItem? = selected

    fun setSelectedOffer(offer: FlexOfferItem) {
        selected = offer
    }

    /** The price the legal texts quote: the pack's price, or "" when it has none. */
    fun getPrice(pack: PackModel): String = pack.getPrice()?.toString().orEmpty()

    fun setupPackOffers(pack: PackModel) {
        if (pack.isPackOtt) {
            _packOffersOtt.value = pack.offerModelList
        } else {
            _packOffers.value = pack.flexAndFullFanOffers.map { FlexOfferItem(it, it == selected?.model) }
        }
    }

    /** The chosen offer's card shows selected, the others not. */
    fun onPackOfferClicked(offerItem: FlexOfferItem) {
        selected = offerItem
        _packOffers.value = _packOffers.value.orEmpty().map { it.copy(isSelected = it.model == offerItem.model) }
    }

    /** The offer landing's details, in their order. */
    fun setupSubscriptionDetails(pack: PackModel) {
        _subscriptionDetails.value = pack.packLandings?.offerLanding?.subscriptionDetail?.details?.sortedBy { it.order }
    }

    /**
     * An OTT pack: its cart product for the chosen offer (else the pack's first offer) with the
     * pack's credentials token. Any other pack: the purchase service.
     */
    fun purchasePack(pack: PackModel, offerPid: String? = null) {
        if (pack.isPackOtt) {
            val pid = offerPid ?: pack.offerModelList.firstOrNull()?.offerPid ?: pack.activeProductPid
            packsSubscriptionUseCase.execute(
                PacksSubscriptionUseCaseParams.ParametersPackCartProduct(
                    viewModelScope, Dispatchers.IO, DisneyPacksAPI.CartProductParams(pack.token, pid)
                )
            )
            return
        }
        _packPurchaseConfirmation.value = PackagePurchaseResult.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val offer = selected?.model?.offer ?: pack.purchasePackOffer?.offer
            _packPurchaseConfirmation.postValue(
                when (val result = purchaseRepository.purchasePack(pack, offer)) {
                    is NetResult.Success -> PackagePurchaseResult.Success
                    is NetResult.Error -> PackagePurchaseResult.Error(ErrorCodes.formatPlatform(result.error.code().toString()))
                    is NetResult.ErrorException -> PackagePurchaseResult.Error(ErrorCodes.formatPlatform("700"))
                }
            )
        }
    }

    /** A bought pack waits for its partner account: linked when its cart product says so. */
    fun setPackPending(pack: PackModel) {
        pack.packStatus = if (pack.cartProductCredentials?.tokenStatus == CartProductTokenStatus.LINKED) {
            PackStatus.LINKED
        } else {
            PackStatus.UNLINKED
        }
    }

    fun resetSubscriptionUseCase() {
        packsSubscriptionUseCase.resetUseCase()
    }

    fun analyticsRegisterOnClicked(offer: NewPackOfferModel.Offer?, action: TypeAction) {
        Analytics.logEvent("Subscription", "Action" to action.paramValue, "Item" to (offer?.offer ?: ""))
    }

    fun logLiveTvPackEvent(
        packTitle: String,
        action: Analytics.ModalActionAnalytics,
        isFlex: Boolean,
        pin: Analytics.ModalPinAnalytics? = null,
    ) {
        val params = mutableListOf<Pair<String, Any>>(
            "Modal" to "Suscripcion_$packTitle", "Action" to action.paramValue,
            "Type" to if (isFlex) "Flow Flex" else "Flow Full"
        )
        pin?.let { params += "PIN" to it.paramValue }
        Analytics.logEvent("Subscription", *params.toTypedArray())
    }

    fun logPurchaseDialogInteraction(
        packTitle: String,
        requiresPin: Boolean,
        action: Analytics.ModalActionAnalytics,
        selectedOffer: String,
    ) {
        Analytics.logEvent(
            "Subscription", "Modal" to packTitle, "Action" to action.paramValue,
            "PIN" to Analytics.getPinValue(requiresPin), "Item" to selectedOffer
        )
    }

    fun logOnLegalClickedEvent() {
        Analytics.logEvent("Subscription", "Action", "Legales")
    }

    fun sendBuyingErrorAnalytics(pack: PackModel, activity: Activity) {
        Analytics.logScreenViewEvent(activity, "Error_compra_${pack.title}".replace(" ", "_"))
    }
}
