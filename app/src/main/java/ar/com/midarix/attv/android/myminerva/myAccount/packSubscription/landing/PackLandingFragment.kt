/*
 * Shows the landing screen for a single pack that arrives through navigation arguments, and runs
 * its purchase flow from the subscribe button through a confirmation dialog to a background
 * subscription process. onViewCreated builds the view in a fixed order: image loader and shimmer
 * counter first, then the pack content, then click listeners, observers and the screen-view event.
 * Purchases are confirmed by one of three dialogs, chosen by pack id and the account's PIN
 * setting, and each confirmation ends in purchasePack. Results come back through two view-model
 * LiveData streams, and each leads to either the success navigation or a full-screen error state.
 * A shared atomic counter tracks pending image loads and switches between the shimmer and the
 * content.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.adapters.PackOfferAdapter
import ar.com.midarix.attv.android.myminerva.adapters.PosterAdapter
import ar.com.midarix.attv.android.myminerva.adapters.SubscriptionDetailsAdapter
import ar.com.midarix.attv.android.myminerva.adapters.itemDecorations.PackOffersItemDecoration
import ar.com.midarix.attv.android.myminerva.adapters.itemDecorations.SubscriptionDetailsItemDecoration
import ar.com.midarix.attv.android.myminerva.databinding.FragmentPackLandingBinding
import ar.com.midarix.attv.android.myminerva.databinding.OfferInAppLayoutBinding
import ar.com.midarix.attv.android.myminerva.extensions.setVisibilityToViews
import ar.com.midarix.attv.android.myminerva.extensions.unaccent
import ar.com.midarix.attv.android.myminerva.models.FlexOfferItem
import ar.com.midarix.attv.android.myminerva.models.FlexOfferModel
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.OfferFlexView
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.landing.PackLandingViewModel.PackagePurchaseResult
import ar.com.midarix.attv.android.myminerva.useCase.PacksCartProductValidationResult
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.Analytics.ModalActionAnalytics
import ar.com.midarix.attv.android.myminerva.utils.Analytics.ModalPinAnalytics
import ar.com.midarix.attv.android.myminerva.utils.Callback
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.navigateTo
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import ar.com.midarix.attv.android.myminerva.utils.services.BackgroundProcessManager
import ar.com.midarix.attv.android.myminerva.utils.services.PackSubscriptionProcess
import ar.com.midarix.attv.android.myminerva.view.ui.CustomProgress
import ar.com.midarix.attv.android.myminerva.view.ui.FullScreenProgressHandler
import ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView
import ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView.EmptyStateCta
import ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView.EmptyStateMessage
import ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView.EmptyStateTitle
import ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView.EmptyStateViewParams

import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import okhttp3.OkHttpClient

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class PackLandingFragment : Fragment() {

    companion object {
        /**
         * Token in the remotely configured texts that is replaced by the pack's price when the
         * offer card is built.
         */
        private const val PRICE_PLACEHOLDER = "%price%"
        private const val IMAGE_LOGO_DIVIDER = 2

        //Loader Counter
        private const val LOADER_COUNTER_INIT_VALUE = 0

        /**
         * These durations are matched against a temporal flex offer's offerDuration to pick the
         * analytics label and the legal text.
         */
        private const val THREE_DAYS = 3
        private const val SEVEN_DAYS = 7
        private const val FIFTEEN_DAYS = 15
        private const val ONE_DAY = 1
    }

    /**
     * pack reads these arguments on every access, so methods copy it into a local before using it
     * more than once.
     */
    val args: PackLandingFragmentArgs by navArgs()
    internal val viewModel: PackLandingViewModel by viewModel()
    private lateinit var imageLoader: Picasso
    /**
     * Number of image loads still pending; each load adds one before it starts and takes one away
     * when it succeeds or fails.
     */
    private val loaderCounter = AtomicInteger(LOADER_COUNTER_INIT_VALUE)
    /**
     * Carries the counter value to the main thread through postValue, because Picasso callbacks
     * drive the decrements and the shimmer must follow the latest count.
     */
    private val loaderCounterLiveData: MutableLiveData<Int> = MutableLiveData()
    private val fullScreenProgressHandler =
        FullScreenProgressHandler(this)

    private val pack: PackModel
        get() = args.packModelLanding

    /**
     * Read once, when the fragment is constructed, from the stored login model, so an account
     * change after that does not alter which confirmation dialog is used.
     */
    private val requiresPin: Boolean

    init {
        val loginModel: LoginModel = Store.getStoredLoginModelOrDefault()
        requiresPin = loginModel.lastSelectedAccount.requiresPin
    }

    private lateinit var viewDataBinding: FragmentPackLandingBinding
    /**
     * Kept so onDestroyView can detach the hero fade listener that setupHeroScrollEfect registers.
     */
    private var heroScrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        viewDataBinding = FragmentPackLandingBinding.inflate(inflater, container, false)
        // Lets data-bound expressions in the layout observe LiveData with this fragment as the
        // owner.
        viewDataBinding.lifecycleOwner = this
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The handler follows the view's lifecycle, so progress shown through it is tied to this
        // view rather than to the fragment instance.
        viewLifecycleOwner.lifecycle.addObserver(fullScreenProgressHandler)
        setToolbarBack()
        // Has to run before setupUI, because setupUI starts image loads that use imageLoader and
        // post to the counter LiveData.
        initImageLoaderAndCounter()
        setupUI()
        // Runs after setupUI, which has already disabled the subscribe button for OTT packs, so
        // the checkbox listener added here is what turns it back on.
        initListeners()
        setupObservers()
        sendScreenViewAnalytics()
    }

    private fun setToolbarBack() {
        viewDataBinding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun initListeners() {
        // Builds the legal text and the analytics label for the chosen offer, then opens the
        // matching dialog. For example, a flex pack whose selected offer is TEMPORAL with
        // offerDuration 7 gets the label "Pack por 7 dias" and the temporal legal string filled
        // with "7" and the price.
        viewDataBinding.subscribeButton.setOnClickListener {
            val pack = pack
            val price = viewModel.getPrice(pack)
            // Default label, which stays in place for non-flex packs and for MONTHLY flex offers.
            var selectedOffer = "Pack por 30 dias"
            // Promo packs quote pack.getPrice() in the legal text, while other packs use the view
            // model's formatted price.
            var legal = if (pack.isOfferAvailableForPromotion()) {
                activity?.getString(
                    R.string.subscription_pack_legal_with_promo, pack.getPrice().toString()
                )
            } else {
                activity?.getString(R.string.subscription_pack_legal_without_promo, price)
            }
            if (pack.isFlex) {
                // Flex packs replace the default legal text with the text for the offer currently
                // selected in the offers carousel; with no selection the non-flex text stays.
                viewModel.selectedOffer()?.model?.let { flex ->
                    when (flex.offeringType) {
                        FlexOfferModel.OfferingType.MONTHLY -> {
                            // The grilla promo wording is used only when the offer is the monthly
                            // grilla period and is also flagged as a promotion; every other
                            // monthly offer gets the standard text.
                            legal = if (flex.offer == FlexOfferModel.Offer.GRILLA_FLEX_MENSUAL.period && flex.promotion.isPromo) {
                                activity?.getString(
                                    R.string.subscription_pack_grilla_legal_without_promo_tv, price
                                )
                            } else {
                                activity?.getString(
                                    R.string.subscription_pack_legal_without_promo, price
                                )
                            }
                        }

                        FlexOfferModel.OfferingType.TEMPORAL -> {
                            // If offerDuration is null, the let yields null, so legal becomes null
                            // and the branch at the end opens no dialog for this click.
                            legal = flex.offerDuration?.let {
                                when (it) {
                                    THREE_DAYS -> {
                                        selectedOffer = "Pack por 3 dias"
                                    }

                                    SEVEN_DAYS -> {
                                        selectedOffer = "Pack por 7 dias"
                                    }

                                    FIFTEEN_DAYS -> {
                                        selectedOffer = "Pack por 15 dias"
                                    }

                                    ONE_DAY -> {
                                        selectedOffer = "Pack por 1 dia"
                                    }

                                    else -> {
                                        selectedOffer = "Pack por 30 dias"
                                    }
                                }

                                // A one-day offer uses its own singular legal string, which takes
                                // only the price; every other duration passes the day count as
                                // well.
                                if (it == ONE_DAY) {
                                    activity?.getString(
                                        R.string.subscription_one_day_pack_legal_without_promo,
                                        price
                                    )
                                } else {
                                    activity?.getString(
                                        R.string.subscription_temporal_pack_legal_without_promo,
                                        it.toString(),
                                        price
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // These three hard-coded pack ids skip the computed legal text and the PIN check, and
            // open the buy-pack modal instead.
            if (pack.id == "Pack Universal+" ||
                pack.id == "Pack Grilla" ||
                pack.id == "Pack HBO"
            ) {
                showModalBuyPack(pack)
            } else {
                legal?.let {
                    // The PIN dialog and the plain dialog both end in purchasePack when confirmed;
                    // they differ only in the PIN step and in the PIN flag they report to
                    // analytics.
                    if (requiresPin) dialogWithPin(pack, it, selectedOffer) else dialogNoPin(
                        pack,
                        it,
                        selectedOffer
                    )
                }
            }
        }

        viewDataBinding.textViewLegal.setOnClickListener() {
            viewModel.logOnLegalClickedEvent()
            val packLandings = pack.packLandings
            val offerLanding = packLandings?.offerLanding
            val legalDetail = offerLanding?.legal?.legalDetail
            val legalUri = legalDetail?.legalUri
            // Falls back to the remote config legal URL, then to FlowURL.midaRixURL, whenever
            // any link in the landing chain is missing.
            val openUrl =
                if (packLandings == null || offerLanding == null || legalDetail == null || legalUri == null) {
                    ConfigManager.getConfig().flowUrl?.legalUrl
                        ?: FlowURL.midaRixURL
                } else {
                    legalUri
                }

            Utils.runWithBrowser(requireContext(), openUrl)
        }

        // Opens the terms page only when every link from packLandings down to termsCondition is
        // present; otherwise the tap does nothing.
        viewDataBinding.termsConditions.setOnClickListener {
            pack.packLandings?.offerLanding?.legal?.legalDetail?.termsCondition?.let {
                Utils.runWithBrowser(requireContext(), it)
            }
        }

        // The subscribe button follows the checkbox, which is what unlocks purchase for OTT packs
        // after setupUI disabled it.
        viewDataBinding.checkTermsConditions.setOnCheckedChangeListener { _, isChecked ->
            viewDataBinding.subscribeButton.isEnabled = isChecked
        }
    }

    /**
     * Shows the buy-pack modal for the hard-coded pack ids; each callback receives a value from
     * the dialog that is logged as the selected offer.
     */
    private fun showModalBuyPack(pack: PackModel) {
        DialogBuyPackFragment.newInstance(pack)
            .apply {
                setPositiveActionCallback {
                    // Qualified with the fragment label because, inside apply, an unqualified this
                    // refers to the dialog, not to this fragment's view model, PIN flag and
                    // purchase method.
                    this@PackLandingFragment.viewModel.logPurchaseDialogInteraction(
                        pack.title.unaccent(), this@PackLandingFragment.requiresPin, ModalActionAnalytics.CONFIRM, it
                    )
                    this@PackLandingFragment.purchasePack()
                }
                setNegativeActionCallback {
                    this@PackLandingFragment.viewModel.logPurchaseDialogInteraction(
                        pack.title.unaccent(), this@PackLandingFragment.requiresPin, ModalActionAnalytics.CANCEL, it
                    )
                }
            }.show(parentFragmentManager, tag)
    }

    private fun setupObservers() {
        // Result of the direct purchase started by purchasePack: Loading shows a spinner, while
        // Success and Error hide it before navigating or showing the error screen.
        viewModel.packPurchaseConfirmation.observe(viewLifecycleOwner, Observer {
            when (it) {
                is PackagePurchaseResult.Loading -> {
                    fullScreenProgressHandler.showProgress(
                        CustomProgress(animation = R.raw.spinner)
                    )
                }

                is PackagePurchaseResult.Success -> {
                    fullScreenProgressHandler.hideProgress()
                    onPackPurchaseSuccess()
                }

                is PackagePurchaseResult.Error -> {
                    fullScreenProgressHandler.hideProgress()
                    onPackPurchaseError(it.errorCode)
                }
            }
        })

        // Result of the cart-product validation, which has a separate timeout outcome with its own
        // error screen.
        viewModel.cartProductData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is PacksCartProductValidationResult.PacksStatusLoading -> {
                    fullScreenProgressHandler.showProgress(
                        CustomProgress(
                            animation = R.raw.spinner,
                            message = getString(R.string.new_purchase_cart_product_loading_message)
                        )
                    )
                }

                is PacksCartProductValidationResult.CartProductData -> {
                    // The credentials are stored on the argument pack and the pack is marked
                    // pending before onPackPurchaseSuccess, which reads pack again and hands it to
                    // the background process.
                    pack.cartProductCredentials = it.packData
                    viewModel.setPackPending(pack)
                    fullScreenProgressHandler.hideProgress()
                    onPackPurchaseSuccess()
                }

                is PacksCartProductValidationResult.CartProductTimeoutError -> {
                    fullScreenProgressHandler.hideProgress()
                    onPackPurchaseTimeoutError(it.errorCode)
                }

                is PacksCartProductValidationResult.CartProductError -> {
                    fullScreenProgressHandler.hideProgress()
                    onPackPurchaseError(it.errorCode)
                }
            }
        })
    }

    private fun sendScreenViewAnalytics() {
        Analytics.logScreenViewEvent(requireActivity(), getEventValue(pack))
    }

    /**
     * Flex packs build their event value with a flex-specific helper; other packs prefix their
     * title with the fixed "Disponible_compra_" string.
     */
    private fun getEventValue(packModel: PackModel): String {
        return if (packModel.isFlex) {
            Analytics.getFlexBuyAvailableParam(packModel.title)
        } else {
            Analytics.getParamValueFromPackTitle(
                "Disponible_compra_", packModel.title
            )
        }
    }

    /**
     * Logs flex analytics, queues a PackSubscriptionProcess for the pack, then leaves the screen.
     * OTT packs go to the OTT pre-transition, and others go to the premium transition with the
     * view model's survey id.
     */
    private fun onPackPurchaseSuccess() {
        val pack = pack
        sendFlexPurchaseAnalytics(pack)
        BackgroundProcessManager.addProcess(PackSubscriptionProcess(pack))
        if (pack.isPackOtt)
            navigateTo(
                PackLandingFragmentDirections.actionPackLandingFragmentToPackOttPreTransition(
                    pack
                )
            )
        else
            navigateTo(
                PackLandingFragmentDirections.actionPackLandingFragmentToPackPremiumTransition(
                    pack = pack, stripeSurveyId = viewModel.surveyPurchaseSuccessId
                )
            )
    }

    private fun sendFlexPurchaseAnalytics(pack: PackModel) {
        // Non-flex purchases send no event here, since only flex packs have a selected offer title
        // to report.
        if (!pack.isFlex) return
        Analytics.logEvent(
            "Subscription",
            Pair("Action", "Activar"),
            Pair("Type", "Flow Flex"),
            Pair("Pack", pack.name),
            Pair(
                "Item",
                viewModel.selectedPackOfferTitle
            )
        )
    }

    /**
     * Full-screen state for a cart-product timeout, with a timeout image, title and message and
     * the error code; its button returns to subscriptions and logs the buying error.
     */
    private fun onPackPurchaseTimeoutError(errorCode: String) {
        val pack = pack
        Utils.showEmptyStateScreen(
            requireActivity(), EmptyStateView.EmptyStateViewParams(
                image = AppCompatResources.getDrawable(
                    requireActivity(), R.drawable.ic_timeout
                ),
                title = EmptyStateTitle(getString(R.string.cart_product_timeout_title), marginTop = 40),
                message = EmptyStateMessage(getString(R.string.cart_product_timeout_error_message), 16f),
                cta = EmptyStateCta(positiveUnit = {
                    Router(requireActivity() as AppCompatActivity).goToSubscriptions()
                    viewModel.sendBuyingErrorAnalytics(pack, requireActivity())
                }, text = getString(R.string.back_to_susbscriptions_cta)),
                contentMarginTop = 40,
                errorCodeLabelText = getString(R.string.empty_state_error_code, errorCode),
            )
        )
    }

    /**
     * Generic purchase-failure screen, used by both observers; like the timeout screen, accepting
     * returns to subscriptions and sends the buying-error analytics.
     */
    private fun onPackPurchaseError(errorCode: String) {
        val pack = pack
        Utils.showEmptyStateScreen(
            requireActivity(), EmptyStateViewParams(
                image = AppCompatResources.getDrawable(
                    requireActivity(), R.drawable.resource_ott_error
                ),
                message = EmptyStateMessage(getString(R.string.subscription_empty_message)),
                cta = EmptyStateCta(positiveUnit = {
                    Router(requireActivity() as AppCompatActivity)
                        .goToSubscriptions()
                    viewModel.sendBuyingErrorAnalytics(pack, requireActivity())
                }, text = getString(R.string.accept)),
                errorCodeLabelText = getString(R.string.empty_state_error_code, errorCode),
            )
        )
    }

    /**
     * Confirmation dialog for accounts that need no PIN; both buttons log the interaction with the
     * PIN flag set to false, and only confirm starts the purchase.
     */
    private fun dialogNoPin(pack: PackModel, message: String, selectedOffer: String) {
        val packTitle = getString(R.string.subscription_to_pack_name, pack.title)
        // Locale.ROOT keeps the uppercasing free of locale-specific case rules, so the labels come
        // out the same on every device locale.
        val successMessage = getString(R.string.confirm_uppercase).uppercase(Locale.ROOT)
        val cancelMessage = getString(R.string.cancel_uppercase).uppercase(Locale.ROOT)

        Utils.showDialog(requireActivity(),
            message,
            packTitle,
            successMessage,
            {
                // Only the "Pack Grilla" id sends the extra live-TV event; the confirm event
                // carries the NO_PIN marker, and the cancel event carries no PIN marker.
                if (pack.id == "Pack Grilla")
                    viewModel.logLiveTvPackEvent(
                        pack.title,
                        ModalActionAnalytics.CONFIRM,
                        pack.isFlex,
                        ModalPinAnalytics.NO_PIN
                    )

                viewModel.logPurchaseDialogInteraction(
                    pack.title.unaccent(), false, ModalActionAnalytics.CONFIRM, selectedOffer
                )
                purchasePack()
            },
            cancelMessage,
            {
                if (pack.id == "Pack Grilla")
                    viewModel.logLiveTvPackEvent(
                        pack.title, ModalActionAnalytics.CANCEL, pack.isFlex
                    )

                viewModel.logPurchaseDialogInteraction(
                    pack.title.unaccent(), false, ModalActionAnalytics.CANCEL, selectedOffer
                )
            },
            false
        )
    }

    /**
     * Parental dialog for accounts that need a PIN; the legal message has the PIN instructions
     * added to it, and both outcomes are logged with the PIN flag set to true.
     */
    private fun dialogWithPin(pack: PackModel, message: String, selectedOffer: String) {
        val packTitle = getString(R.string.subscription_to_pack_name, pack.title)

        Utils.showParentalDialog(
            requireActivity(), packTitle, message + getString(R.string.subscription_pack_pin),
            callbacks = object : Callback {
                // Confirmation path of the PIN dialog: logs WITH_PIN for "Pack Grilla", logs the
                // dialog interaction, then starts the purchase.
                override fun onResume() {
                    if (pack.id == "Pack Grilla")
                        viewModel.logLiveTvPackEvent(
                            pack.title,
                            ModalActionAnalytics.CONFIRM,
                            pack.isFlex,
                            ModalPinAnalytics.WITH_PIN
                        )

                    viewModel.logPurchaseDialogInteraction(
                        pack.title.unaccent(), true, ModalActionAnalytics.CONFIRM, selectedOffer
                    )
                    purchasePack()
                }

                // Rejection only logs events; no purchase is started and the landing stays open.
                override fun onReject() {
                    if (pack.id == "Pack Grilla")
                        viewModel.logLiveTvPackEvent(
                            pack.title, ModalActionAnalytics.CANCEL, pack.isFlex
                        )

                    viewModel.logPurchaseDialogInteraction(
                        pack.title.unaccent(), true, ModalActionAnalytics.CANCEL, selectedOffer
                    )
                }
            }
        )
    }

    /**
     * Internal so that the dialog callbacks and code outside this class in the same module can
     * start the purchase; the outcome arrives through packPurchaseConfirmation.
     */
    internal fun purchasePack() {
        val pack = pack
        viewModel.purchasePack(pack)
    }

    /**
     * Fills the landing from the pack's remote landing config. When packLandings or offerLanding
     * is null, the hero, logo, stripes, texts and OTT gating are all skipped, but the offer
     * section, details, promo alert and scroll effect are still set up.
     */
    private fun setupUI() {
        val pack = pack
        viewDataBinding.toolbar.title = pack.title

        if(pack.isFlex) {
            setupPackOffersUI(pack)
        } else {
            setupSubscriptionOfferUI(pack)
        }

        setupSubscriptionDetails(pack)

        val packLandings = pack.packLandings
        if (packLandings != null) {
            val offerLanding = packLandings.offerLanding
            if (offerLanding != null) {
                val imageHeroUri = offerLanding.imageHeroPack.imageHeroUri
                // Each call here adds one to the loader counter, so the shimmer stays until the
                // hero and any logo image have finished or failed.
                loadImageAndUpdateLoaderCounter(imageHeroUri, viewDataBinding.imageViewHero)

                viewDataBinding.landingStripesTitle.text = offerLanding.stripesPoster.title
                setupStripes(offerLanding.stripesPoster.stripes)

                val loginModel: LoginModel = Store.getStoredLoginModelOrDefault()
                // Fan accounts always use the default logo, and open accounts prefer the
                // open-specific logo when it is not empty. An account that is neither loads no
                // logo, so it adds nothing to the counter.
                if (loginModel.isFan) {
                    val imageLogoUri = offerLanding.logoPack.imageLogoUri
                    loadImageAndUpdateLoaderCounter(imageLogoUri, viewDataBinding.packLogoIv)
                } else if (loginModel.isOpen) {
                    if (offerLanding.logoPack.imageLogoUriOpen.isEmpty()) {
                        val imageLogoUri = offerLanding.logoPack.imageLogoUri
                        loadImageAndUpdateLoaderCounter(imageLogoUri, viewDataBinding.packLogoIv)
                    } else {
                        val imageLogoUri = offerLanding.logoPack.imageLogoUriOpen
                        loadImageAndUpdateLoaderCounter(imageLogoUri, viewDataBinding.packLogoIv)
                    }
                }

                viewDataBinding.subscribeDetailTitle.text = offerLanding.subscriptionDetail.title

                // The button label tracks the promotion the same way the offer card does.
                viewDataBinding.subscribeButton.text =
                    if (pack.isOfferAvailableForPromotion()) offerLanding.ctaWithPromo else offerLanding.cta

                // OTT packs show the terms checkbox and start with the button disabled, so
                // purchase needs the checkbox to be ticked.
                val isOtt = pack.isPackOtt
                viewDataBinding.termsConditionsGroup.isVisible = isOtt
                viewDataBinding.textViewTitleLegal.isVisible = isOtt
                viewDataBinding.subscribeButton.isEnabled = !isOtt
            }
        }
        setupPromotionAlert()
        setupHeroScrollEfect()
    }

    /**
     * Styles the alert from the config's promo type when one is present. The alert container is
     * made visible whenever the pack qualifies for a promotion, even if no promoAlert is
     * configured.
     */
    private fun setupPromotionAlert() {
        if (pack.isOfferAvailableForPromotion()) {
            pack.packLandings?.offerLanding?.promoAlert?.let { promoAlert ->
                viewDataBinding.promotionAlert.cardViewPromotion.strokeColor =
                    promoAlert.type.getColorId(requireContext())

                viewDataBinding.promotionAlert.iconPromotion.setBackgroundColor(
                    promoAlert.type.getColorId(requireContext())
                )

                promoAlert.type.drawableResId?.let {
                    viewDataBinding.promotionAlert.iconPromotion.setImageResource(it)
                }

                viewDataBinding.promotionAlert.textPromotion.text = promoAlert.description
            }
            setVisibilityToViews(true, viewDataBinding.promotionAlert.root)
        }
    }

    /**
     * Inflates a single price card for non-flex packs and adds it to the shared offer container,
     * then asks the view model to prepare offers just as the flex path does.
     */
    private fun setupSubscriptionOfferUI(pack: PackModel) {
        val offerLanding = pack.packLandings?.offerLanding
        offerLanding?.let {
            val subscriptionLayoutBinding : OfferInAppLayoutBinding=  DataBindingUtil.inflate(
                layoutInflater, R.layout.offer_in_app_layout, null, false
            )
            // The card is created with a null parent, so its layout params are set by hand before
            // it is added.
            val layoutParams =
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            val displayMetrics = resources.displayMetrics
            // 16dp turned into pixels; on a screen with density 2.0 this gives 32 px of side
            // margin.
            val margin = (16 * displayMetrics.density).toInt()
            layoutParams.setMargins(margin, 0, margin, 0)
            subscriptionLayoutBinding.root.layoutParams = layoutParams

            if (pack.isOfferAvailableForPromotion()) {
                // The promo title uses pricePromo when it is not blank, else titlePromo, and
                // %price% in the chosen text is replaced by pack.getPrice(). The non-promo title
                // is used as it is, and only its description gets the price.
                subscriptionLayoutBinding.txtViewSubscribeTo.text =
                    (it.infoPack.pricePromo.takeIf(String::isNotBlank) ?: it.infoPack.titlePromo)
                        .replace(PRICE_PLACEHOLDER, pack.getPrice().toString())
                subscriptionLayoutBinding.txtViewSubscribeToDescription.text =
                    it.infoPack.descriptionPromo.replace(
                        PRICE_PLACEHOLDER, pack.getPrice().toString()
                    )
            } else {
                subscriptionLayoutBinding.txtViewSubscribeTo.text = it.infoPack.title
                subscriptionLayoutBinding.txtViewSubscribeToDescription.text =
                    it.infoPack.description.replace(
                        PRICE_PLACEHOLDER, pack.getPrice().toString()
                    )
            }

            viewDataBinding.packOfferLayout.addView(subscriptionLayoutBinding.root)
        }
        viewModel.setupPackOffers(pack)
    }

    /**
     * Flex packs get a horizontal carousel of offers in place of the single card, and clicks on it
     * are passed to the view model as the selected offer.
     */
    private fun setupPackOffersUI(pack: PackModel) {
        val context = requireContext()
        val offerView = RecyclerView(context)
        offerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        offerView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        val packOffersItemDecoration = PackOffersItemDecoration()
        offerView.addItemDecoration(packOffersItemDecoration)

        val adapter = PackOfferAdapter(
            requireActivity(), pack = pack,
            listener = object : OfferFlexView.OfferListener {
                override fun onClicked(offerItem: FlexOfferItem) {
                    viewModel.onPackOfferClicked(offerItem)
                }
            }
        )

        offerView.adapter = adapter
        // The observer is registered before setupPackOffers, so the first list the view model
        // publishes fills the adapter.
        viewModel.packOffers.observe(viewLifecycleOwner, Observer {
            adapter.setData(it)
        })
        viewDataBinding.packOfferLayout.addView(offerView)
        viewModel.setupPackOffers(pack)
    }

    /**
     * Fades the hero image as the page scrolls, at twice the scroll speed, up to a limit measured
     * after layout. For example, a 600 px hero and a 100 px logo give a limit of 650; a scroll of
     * 200 gives 200 / 650 * 2 ≈ 0.62 and an alpha of about 0.38, and any scroll from 325 up gives
     * an alpha of 0.
     */
    private fun setupHeroScrollEfect() {
        val scrollVelocity = 2
        // A var captured by both listeners: the layout callback sets it once, and the scroll
        // listener reads it on every scroll.
        var scrollLimit = 0

        val scrollListener = ViewTreeObserver.OnScrollChangedListener {
            val scrollY = viewDataBinding.landingScrollView.scrollY.toFloat()
            // scrollY is clamped to the limit before the division, and minOf keeps the faded
            // fraction at or below 1, so the alpha stays between 0 and 1.
            val scrollAlpha =
                1 - minOf(
                    1f,
                    (if (scrollY > scrollLimit) scrollLimit.toFloat() else scrollY) / scrollLimit * scrollVelocity
                )
            viewDataBinding.imageViewHero.alpha = scrollAlpha
        }
        heroScrollListener = scrollListener
        viewDataBinding.landingScrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)

        viewDataBinding.packOfferLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // It waits for a layout pass in which the offer container has a height, then
                // removes itself so the measuring and the margin change happen only once.
                if (viewDataBinding.packOfferLayout.height > 0) {
                    viewDataBinding.packOfferLayout.viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    val packLogoHeight = viewDataBinding.packLogoIv.height
                    val alertContainerParam = viewDataBinding.spaceView.layoutParams as ViewGroup.MarginLayoutParams
                    // The limit runs from the top down to the lower edge of the logo, which is
                    // placed so that half of it overlaps the bottom of the hero.
                    scrollLimit = viewDataBinding.imageViewHero.height - packLogoHeight / 2 + packLogoHeight
                    // Pushes the content down to the hero height minus half the logo height, so
                    // the content starts where the logo sits over the hero.
                    alertContainerParam.setMargins(
                        0, viewDataBinding.imageViewHero.height - packLogoHeight / 2, 0, 0
                    )
                    viewDataBinding.spaceView.layoutParams = alertContainerParam
                }
            }
        })
    }

    /**
     * The poster stripes from the landing config are shown as a horizontal list.
     */
    private fun setupStripes(landingStripes: List<RemotePacksConfigModel.LandingStripe>) {
        viewDataBinding.recyclerviewLandingStripes.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = PosterAdapter(requireContext(), landingStripes)
        }
    }

    /**
     * Wires the details list, then asks the view model for the data; null values are ignored, so
     * the adapter keeps its previous rows.
     */
    private fun setupSubscriptionDetails(pack: PackModel) {
        val adapter = SubscriptionDetailsAdapter()
        viewDataBinding.subscriptionDetailsRV.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            addItemDecoration(SubscriptionDetailsItemDecoration())
            this.adapter = adapter
        }
        viewModel.subscriptionDetails.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                adapter.setData(it)
            }
        })
        viewModel.setupSubscriptionDetails(pack)
    }

    private fun initImageLoaderAndCounter() {
        // The loader belongs to the fragment instance, not to the view, so a recreated view reuses
        // it; onDestroy shuts it down.
        if (!::imageLoader.isInitialized) {
            // A two-second connect timeout makes unreachable image hosts fail fast, which takes
            // the load out of the counter and shows the placeholder.
            val okHttpClient = OkHttpClient.Builder().connectTimeout(2, TimeUnit.SECONDS).build()
            imageLoader =
                Picasso.Builder(requireContext()).downloader(OkHttp3Downloader(okHttpClient)).build()
        }
        loaderCounterLiveData.observe(viewLifecycleOwner, Observer {
            // A count other than zero means loads are pending. This observer gets nothing until
            // the first postValue, so with no images to load toggleShimmer is never called.
            val loadingInProgress = it == null || it != LOADER_COUNTER_INIT_VALUE
            toggleShimmer(shouldShimmerBeVisible = loadingInProgress)
        })
    }

    /**
     * Adds one to the counter before starting the load, and each Picasso callback takes one away.
     * Two loads make the count 1 and then 2, their completions bring it to 1 and then 0, and the
     * shimmer hides at 0.
     */
    private fun loadImageAndUpdateLoaderCounter(
        imgUri: String?,
        imageView: ImageView
    ) {
        loaderCounterLiveData.postValue(loaderCounter.incrementAndGet())
        val placeholder = com.google.android.gms.cast.framework.R.drawable.cast_album_art_placeholder
        imageLoader.load(imgUri).placeholder(placeholder)
            .into(imageView, object : com.squareup.picasso.Callback {
                override fun onSuccess() {
                    loaderCounterLiveData.postValue(loaderCounter.decrementAndGet())
                }

                override fun onError(e: Exception) {
                    // On failure the placeholder is set again explicitly, so the view never keeps
                    // a partially loaded image.
                    imageView.setImageResource(placeholder)
                    loaderCounterLiveData.postValue(loaderCounter.decrementAndGet())
                }
            })
    }

    /**
     * Shows exactly one of the shimmer and the data container.
     */
    private fun toggleShimmer(shouldShimmerBeVisible: Boolean) {
        viewDataBinding.shimmerContainer.setIsVisible(
            isVisible = shouldShimmerBeVisible
        )
        viewDataBinding.dataContainer.setIsVisible(
            isVisible = !shouldShimmerBeVisible
        )
    }

    override fun onDestroyView() {
        // The view has already left the window here, so the listener is taken off the window's
        // observer, where it was added.
        heroScrollListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(it) }
        heroScrollListener = null
        super.onDestroyView()
    }

    /**
     * Clears the subscription use case held by the view model and stops the loader's threads once
     * the fragment itself is finished, not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.resetSubscriptionUseCase()
        if (::imageLoader.isInitialized) imageLoader.shutdown()
    }
}
