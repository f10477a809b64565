/*
 * Shows the landing screen for one subscription pack, taken from the navigation arguments, and
 * runs its purchase flow. The setup methods fill the hero image, main card, offers, promotion
 * alert and legal text. Each one registers observers on the view model's LiveData before asking
 * the view model to prepare that data. A CTA tap goes through onSubscribeCtaClicked to a
 * confirmation dialog, or to the OTT modal, and then to purchasePack. setupObservers turns the
 * view model's results into a spinner, a navigation or an error screen. An image-load counter
 * shared by the loaders decides when the shimmer gives way to the content.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.landing

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.adapters.NewSubscriptionDetailsAdapter
import ar.com.midarix.attv.android.myminerva.adapters.NewSubscriptionDetailsAdapterOtt
import ar.com.midarix.attv.android.myminerva.adapters.PackOfferAdapter
import ar.com.midarix.attv.android.myminerva.adapters.PosterAdapter
import ar.com.midarix.attv.android.myminerva.adapters.itemDecorations.PackOffersItemDecoration
import ar.com.midarix.attv.android.myminerva.adapters.itemDecorations.SubscriptionDetailsItemDecoration
import ar.com.midarix.attv.android.myminerva.databinding.DetailsOfferLayoutBinding
import ar.com.midarix.attv.android.myminerva.databinding.FragmentNewPackLandingBinding
import ar.com.midarix.attv.android.myminerva.extensions.setVisibilityToViews
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.extensions.unaccent
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoaderCallback
import ar.com.midarix.attv.android.myminerva.models.FlexOfferItem
import ar.com.midarix.attv.android.myminerva.models.FlexOfferModel
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.PackStatus
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.midarix.attv.android.myminerva.models.ottsFan.NewPackOfferModel
import ar.com.midarix.attv.android.myminerva.models.purchase.Pack
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.OfferFlexView
import ar.com.midarix.attv.android.myminerva.useCase.PacksCartProductValidationResult
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.Callback
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.getTextWithClickableSpan
import ar.com.midarix.attv.android.myminerva.utils.navigateTo
import ar.com.midarix.attv.android.myminerva.utils.services.BackgroundProcessManager
import ar.com.midarix.attv.android.myminerva.utils.services.PackSubscriptionProcess
import ar.com.midarix.attv.android.myminerva.view.ui.CustomProgress
import ar.com.midarix.attv.android.myminerva.view.ui.FullScreenProgressHandler
import ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

class NewPackLandingFragment : Fragment() {
    companion object {
        /**
         * Counter value that means no image load is pending; reaching it hides the shimmer.
         */
        private const val LOADER_COUNTER_INIT_VALUE = 0
        private const val IMAGE_LOGO_DIVIDER = 2
        /**
         * Screen name logged instead of the usual ones when the OTT V3 flag is on and a Disney
         * pack has the STANDARD activated type.
         */
        private const val SCREEN_LANDING_V3 = "Landing_upgrade_Disney+"
        /**
         * Offer durations in days, matched against offerDuration in onSubscribeCtaClicked and
         * sendPackSubscribed to pick legal texts and analytics labels.
         */
        private const val ONE_DAY = 1
        private const val THREE_DAYS = 3
        private const val SEVEN_DAYS = 7
        private const val FIFTEEN_DAYS = 15
    }


    private val TAG = "NewPackLandingFragment"
    private val fullScreenProgressHandler = FullScreenProgressHandler(this)
    private var isActivePack = false
    val args: NewPackLandingFragmentArgs by navArgs()
    internal val viewModel: PackLandingViewModel by viewModel()
    private lateinit var viewDataBinding: FragmentNewPackLandingBinding
    private val imageLoader: ImageLoader by inject()
    /**
     * Mirrors loaderCounter for observers. postValue lets the image callbacks publish from any
     * thread, and the observer runs on the main thread.
     */
    private val loaderCounterLiveData = MutableLiveData<Int>()
    /**
     * Number of image loads started but not yet finished. It is incremented before each load and
     * decremented once in either callback.
     */
    private val loaderCounter = AtomicInteger(LOADER_COUNTER_INIT_VALUE)
    /**
     * Read when the fragment is constructed, not per view, so the account and its PIN requirement
     * stay fixed for this fragment instance.
     */
    private val store = Store.getStoredLoginModelOrDefault()
    /**
     * Chooses between the PIN dialog and the plain confirmation dialog in onSubscribeCtaClicked.
     */
    private val requiresPin = store.lastSelectedAccount.requiresPin
    /**
     * The flag is read once at construction. It affects back analytics, the cart loading message,
     * the screen-view events and the post-purchase navigation.
     */
    private val ottServicesV3Enabled =
        ConfigManager.isFeatureFlagEnabled("OTTV3")
    /**
     * Last offer reported by the OTT adapter's first callback. The back button passes it to
     * analytics, and it is still null if nothing was tapped.
     */
    private var offerItem: NewPackOfferModel.Offer? = null
    /**
     * Read from the navigation arguments on every access, so it can only be used once the fragment
     * has its arguments.
     */
    private val pack: PackModel
        get() = args.packModelNewLanding
    private val hasTemporalTv: Boolean
        get() = args.booleanHasTemporalTvNewLanding
    /**
     * Set only by the OTT adapter's subscribe callback and passed to purchasePack. It stays null
     * in the flex and plain flows.
     */
    private var selectedOfferPid : String? = null
    /**
     * Kept so onDestroyView can detach the hero fade listener.
     */
    private var heroScrollListener: ViewTreeObserver.OnScrollChangedListener? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewDataBinding = FragmentNewPackLandingBinding.inflate(inflater, container, false).apply {
            // Lets binding expressions in the layout observe LiveData for as long as this
            // fragment's lifecycle runs.
            lifecycleOwner = this@NewPackLandingFragment
        }
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isActivePack = pack.packStatus == PackStatus.LINKED
        // The progress handler follows the view lifecycle, so it is tied to this view rather than
        // to the fragment instance.
        viewLifecycleOwner.lifecycle.addObserver(fullScreenProgressHandler)
        setToolbarBack()
        // The counter observer must exist before setupUI starts any image load, or the first
        // posted values would have no observer.
        initImageLoaderAndCounter()
        setupUI()
        // When setupUI started no image load (no offer landing and an empty logo URL), nothing
        // else would post. Posting 0 here still hides the shimmer.
        if (loaderCounter.get() == LOADER_COUNTER_INIT_VALUE) loaderCounterLiveData.postValue(LOADER_COUNTER_INIT_VALUE)
        setupObservers()
        sendScreenViewAnalytics()
    }

    override fun onDestroyView() {
        // The view has already left the window here, so its own observer is a new, empty one: the
        // listener is taken off the window's observer, where it was added.
        heroScrollListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(it) }
        // Drops the listener, which captures the binding of the view that was just destroyed.
        heroScrollListener = null
        super.onDestroyView()
    }

    private fun setToolbarBack() {
        viewDataBinding.toolbar.setNavigationOnClickListener { v ->
            findNavController().popBackStack()
            if (ottServicesV3Enabled && pack.isDisney()) {
                viewModel.analyticsRegisterOnClicked(offerItem, PackLandingViewModel.TypeAction.BACK)
            }
        }

    }

    // The shimmer stays until every pending image load has finished.
    private fun initImageLoaderAndCounter() {
        // LiveData delivers only the latest posted value. For example, two loads post 1 and 2,
        // then successes post 1 and 0, and the shimmer hides only at 0. Quick posts before the
        // main thread runs may be merged into their last value.
        loaderCounterLiveData.observe(viewLifecycleOwner, { counter ->
            if (counter == 0) hideShimmer()
        })
    }

    private fun hideShimmer() {
        // Swaps the placeholder for the real content. Repeated calls leave the same state.
        viewDataBinding.shimmerContainer.visibility = View.GONE
        viewDataBinding.dataContainer.visibility = View.VISIBLE
    }

    private fun setupUI() {
        // The scroll effect goes first so its layout listener is attached before setupOffers adds
        // views to the details container it measures.
        setupHeroScrollEffect()
        setupMainCard()
        setupOffers()
        setupPromotionAlert()
        setTermsAndConditions()
    }

    private fun setupOffers() {
        // The pack title is the default toolbar text. Only an OTT pack with the STANDARD activated
        // type replaces it with titlePremium.
        viewDataBinding.toolbarTitle.text = pack.title
        if (pack.isPackOtt) {
            setPackOffersOtt(pack)
            if (pack.activatedPackType == Pack.ActivatedPackType.STANDARD)
                viewDataBinding.toolbarTitle.text = pack.titlePremium
        } else {
            setSubscriptionDetails(pack)
            // A non-OTT flex pack gets both the subscription details card and the row of flex
            // offers below it.
            if (pack.isFlex) setPackOffersUI(pack)
        }
        // The hero image and poster stripes exist only when the config has an offer landing.
        // Without one, no hero load is counted.
        pack.packLandings?.offerLanding?.let {
            loadImageAndUpdateLoaderCounter(it.imageHeroPack.imageHeroUri, viewDataBinding.imageViewHero)
            viewDataBinding.landingStripesTitle.text = it.stripesPoster.title
            setupStripes(it.stripesPoster.stripes)
        }


    }

    private fun setupMainCard() {
        pack.packLandings?.activeLanding?.heroPack?.gradientColor?.let {
            // The gradient is radial when the config type is RADIAL and otherwise left to Utils'
            // other branch. Corners are 10dp converted to pixels, so density 3 gives 30px.
            val drawableGradient = Utils.getBackgroundGradient(it.colors, it.type == RemotePacksConfigModel.TypeGradient.RADIAL).apply {
                cornerRadius = resources.displayMetrics.density * 10
            }
            viewDataBinding.viewMainCard.background = drawableGradient
        }

        // The banner shows a bundled logo for Disney, or for the pack whose id is "Pack Futbol".
        // Every other pack hides it.
        if (pack.isDisney()) {
            ContextCompat.getDrawable(requireContext(), R.drawable.logos_disney)
                .let {
                    viewDataBinding.imageViewPackLandingBanner.setImageDrawable(it)
                }
        }else if(pack.id == "Pack Futbol") {
            ContextCompat.getDrawable(requireContext(), R.drawable.logos_futbol)
                    .let {
                        viewDataBinding.imageViewPackLandingBanner.setImageDrawable(it)
                    }
        } else viewDataBinding.imageViewPackLandingBanner.visibility = View.GONE
        // The config text holds literal backslash-n pairs. They are turned into real line breaks
        // before display.
        viewDataBinding.textViewPackLandingSubtitle.text = pack.activeLandingDescription.replace("\\n", "\n")
        // An empty logo URL starts no load, so the counter is never raised for it.
        if (pack.activeLandingLogoUrl.isNotEmpty()) {
            loadImageAndUpdateLoaderCounter(pack.activeLandingLogoUrl, viewDataBinding.imageViewPackLandingLogo)
        }
    }

    private fun setSubscriptionDetails(pack: PackModel) {
        // Builds a details card by hand, fills its price and CTA, and adds it to the details
        // container. Its list comes from viewModel.subscriptionDetails.
        val subscriptionDetailsAdapter = NewSubscriptionDetailsAdapter()
        val itemBinding =  DataBindingUtil.inflate<DetailsOfferLayoutBinding>(layoutInflater,  R.layout.details_offer_layout, null, false)
        // Gives the card full width and height inside the ConstraintLayout, with 16dp side
        // margins.
        itemBinding.root.configureLayoutParams()

        // A flex pack for a user with temporal TV shows no monthly price or subscribe button. That
        // user buys through the offers row instead.
        if(pack.isFlex && hasTemporalTv){
            itemBinding.txtDetailsPrice.visibility = View.GONE
            itemBinding.subscribeBtn.visibility = View.GONE
        }else{
            // The card always quotes the MONTHLY price, even for flex packs.
            val priceText = getString(R.string.subscribe_title, pack.getPrice(FlexOfferModel.OfferingType.MONTHLY).toString())
            itemBinding.txtDetailsPrice.text = priceText
            itemBinding.subscribeBtn.setOnClickListener{
                // The monthly offer is selected before onSubscribeCtaClicked reads
                // viewModel.selectedOffer(). If monthlyOffer is null, any earlier selection stays.
                viewModel.monthlyOffer?.let {
                    viewModel.setSelectedOffer(it)
                }
                analyticsOnTapSubscribe("Quiero suscribirme")
                onSubscribeCtaClicked()
            }
        }

        itemBinding.subscriptionDetailsRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            addItemDecoration(SubscriptionDetailsItemDecoration())
            adapter = subscriptionDetailsAdapter
        }
        viewDataBinding.details.addView(itemBinding.root)
        viewModel.subscriptionDetails.observe(viewLifecycleOwner) { details ->
            details?.let {
                var filteredList = details
                // The entry with order 2 is kept only for flex packs without a TV subscription. A
                // non-flex pack, or a flex pack with TV, loses it.
                if(!pack.isFlex) {
                    filteredList = details.filter { it.order != 2 }
                } else if (pack.isFlex && pack.hasTvSubscription) {
                    filteredList = details.filter { it.order != 2 }
                }
                subscriptionDetailsAdapter.setData(filteredList)
            }
        }

        // Called after the observer is attached, so the first emission reaches the adapter.
        viewModel.setupSubscriptionDetails(pack)

    }

    private fun setPackOffersOtt(pack: PackModel) {
        // Builds a horizontal list of OTT offers inside the details container. Each card can
        // report a tapped offer or start a purchase with its price.
        val newRecycler = RecyclerView(requireContext())
        newRecycler.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        newRecycler.layoutManager = LinearLayoutManager(requireActivity(),  RecyclerView.HORIZONTAL, false)
        viewDataBinding.details.addView(newRecycler)
        // Handed to the adapter constructor, then cleared and refilled in place by the
        // subscriptionDetails observer below. That observer calls no notify method itself.
        val details: MutableList<Any> = mutableListOf()

        val adapter = NewSubscriptionDetailsAdapterOtt(requireActivity(), details, pack, imageLoader,
                { value ->
                    offerItem = value
                    viewModel.analyticsRegisterOnClicked(value, PackLandingViewModel.TypeAction.CTA_TO_PREMIUM)
                },
                { offer ->
                    selectedOfferPid = offer.offerPid
                    onSubscribeCtaClicked(offer.offeringPrice)
                })

        viewModel.subscriptionDetails.observe(viewLifecycleOwner) { subscriptionDetails ->
            subscriptionDetails?.let {
                var filteredList = subscriptionDetails
                // Same order-2 filter as in setSubscriptionDetails.
                if(!pack.isFlex) {
                    filteredList = subscriptionDetails.filter { it.order != 2 }
                } else if (pack.isFlex && pack.hasTvSubscription) {
                    filteredList = subscriptionDetails.filter { it.order != 2 }
                }
                details.clear()
                details.addAll(filteredList)
            }
        }


        newRecycler.adapter = adapter
        viewModel.packOffersOtt.observe(viewLifecycleOwner, { offers ->
            adapter.setData(offers!!)
            adapter.notifyDataSetChanged()
        })

        // Both requests are made after their observers are registered, so neither emission is
        // missed.
        viewModel.setupPackOffers(pack)
        viewModel.setupSubscriptionDetails(pack)
    }

    private fun View.configureLayoutParams() {
        // 16dp converted to pixels and truncated by toInt. At density 2.625 this is exactly 42px
        // per side.
        val marginHorizontal = resources.displayMetrics.density * 16
        layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            setMargins(marginHorizontal.toInt(), 0, marginHorizontal.toInt(), 0)
        }

    }

    private fun setTermsAndConditions() {
        when {
            pack.isDisney() ->{
                viewDataBinding.contraintlayoutDisneyFooter.setVisible(true)
                viewDataBinding.linearLayoutContainerLegalSubscribe.setVisible(false)

                viewDataBinding.textViewPackLandingCopyright.text = pack.packLandings?.offerLanding?.legal?.legalDetail?.title
                viewDataBinding.textViewPackLandingDisneyHelp.setOnClickListener {
                    // Opens a fixed help page in the browser through Utils.
                    Utils.runWithBrowser(requireContext(), "https://www.provider.example/ayuda/tv-streaming/programacion/que-es-disney-plus")
                }
            }
            else ->{
                viewDataBinding.contraintlayoutDisneyFooter.setVisible(false)
                viewDataBinding.linearLayoutContainerLegalSubscribe.setVisible(true)
                viewDataBinding.termsConditionsText.text = getConditionsTextWithLink()
                // Clickable spans only react to taps when the TextView has a LinkMovementMethod.
                viewDataBinding.termsConditionsText.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun getConditionsTextWithLink(): SpannableString {
        // Every part falls back when the config has no legal detail: the text to a string
        // resource, the phrase to "Términos y condiciones", and the link to a fixed page.
        val conditionsText =
                pack.packLandings?.offerLanding?.legal?.legalDetail?.termsCondition ?: requireActivity().getString(R.string.subscription_terms_conditions_text)
        val spannedConditionsText = SpannableString(conditionsText)
        val clickableText = requireActivity().getColor(R.color.aqua_marine_brand)
        val textMatch = pack.packLandings?.offerLanding?.legal?.legalDetail?.title ?: "Términos y condiciones"
        val link = pack.packLandings?.offerLanding?.legal?.legalDetail?.legalUri ?: "https://www.provider.example/terminos-y-condiciones"
        // The helper gets the plain text, a spannable copy of it, the phrase to match, the link,
        // the colour, and a lambda that logs the legal-terms analytics.
        return getTextWithClickableSpan(
                link,
                clickableText,
                requireActivity(),
                conditionsText,
                spannedConditionsText,
                textMatch,
                { analyticsLegalsEvent() })
    }

    private fun setPackOffersUI(pack: PackModel) {
        // Adds a horizontal, wrap-height list of flex offers to packOfferLayout and shows the
        // layout.
        val newRecycler = RecyclerView(requireContext())
        newRecycler.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        newRecycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        newRecycler.addItemDecoration(PackOffersItemDecoration())
        viewDataBinding.packOfferLayout.apply{
            addView(newRecycler)
            visibility = View.VISIBLE
        }

        // With temporal TV the offers title is hidden and the list is re-anchored below
        // offers_space, so no empty title row stays above it.
        if(pack.isFlex && hasTemporalTv){
            viewDataBinding.offersTitle.visibility = View.GONE
            val params = viewDataBinding.packOfferLayout.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = R.id.offers_space
            viewDataBinding.packOfferLayout.layoutParams = params
        }else{
            viewDataBinding.offersTitle.visibility = View.VISIBLE
        }

        val adapter = PackOfferAdapter(requireActivity(), true, pack, object : OfferFlexView.OfferListener {
            // The offer is selected before onSubscribeCtaClicked, which reads it back through
            // viewModel.selectedOffer() to choose the legal text.
            override fun onClicked(offerItem: FlexOfferItem) {
                analyticsOnTapSubscribe("Suscribirme")
                viewModel.setSelectedOffer(offerItem)
                sendPackSubscribed(offerItem)
                onSubscribeCtaClicked()
            }
        })
        newRecycler.adapter = adapter
        // The emitted list is ignored. The adapter is fed filteredTemporalOffersList, so that list
        // must already be updated when packOffers emits.
        viewModel.packOffers.observe(viewLifecycleOwner, { offers ->
            adapter.setData(viewModel.filteredTemporalOffersList)
        })

        viewModel.setupPackOffers(pack)
    }

    /**
     * Each call adds one pending load, and each load must finish in exactly one callback to
     * release it. For example, hero plus logo raises the count to 2, and the shimmer hides when
     * the second callback brings it to 0.
     */
    private fun loadImageAndUpdateLoaderCounter(imageUrl: String, imageView: ImageView) {
        loaderCounterLiveData.postValue(loaderCounter.incrementAndGet())
        imageLoader.load(imageView, imageUrl, null, 0, 0, object :
            ImageLoaderCallback {
            override fun onError() {
                loaderCounterLiveData.postValue(loaderCounter.decrementAndGet())
                super.onError()
            }

            override fun onSuccess() {
                loaderCounterLiveData.postValue(loaderCounter.decrementAndGet())
                super.onSuccess()
            }

        })
    }

    private fun setupStripes(landingStripes: List<RemotePacksConfigModel.LandingStripe>) {
        // Horizontal row of posters taken directly from the config stripes.
        viewDataBinding.recyclerviewLandingStripes.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            val stripeAdapter = PosterAdapter(requireContext(), landingStripes)
            adapter = stripeAdapter
        }
    }

    private fun setupPromotionAlert() {
        // The alert is shown whenever the pack is available for promotion. Its colour, icon and
        // text are filled only when the config has a promoAlert.
        if (pack.isOfferAvailableForPromotion()) {
            pack.packLandings?.offerLanding?.let {
                it.promoAlert?.let { promoAlert ->
                    viewDataBinding.promotionAlert.cardViewPromotion.strokeColor = promoAlert.type.getColorId(requireContext())
                    viewDataBinding.promotionAlert.iconPromotion.setBackgroundColor(
                        promoAlert
                            .type
                            .getColorId(
                                requireContext()
                            )
                    )
                    promoAlert.type.drawableResId?.let { res ->
                        viewDataBinding.promotionAlert.iconPromotion.setImageResource(res)
                    }
                    viewDataBinding.promotionAlert.textPromotion.text = promoAlert.description
                }
            }
            setVisibilityToViews(true, viewDataBinding.promotionAlert.root)
        }
    }

    // Fades the hero image out while scrolling through its height.
    private fun setupHeroScrollEffect() {
        // The full alpha the fade subtracts from.
        val heroScrollHeight = 1.0f
        // Zero until the layout listener below stores the hero height. The scroll listener
        // captures this variable and reads its current value on every scroll.
        var scrollLimit = 0
        val scrollListener = ViewTreeObserver.OnScrollChangedListener {
            scrollLimit.toFloat().let { max ->
                val scrollY = viewDataBinding.landingScrollView.scrollY.toFloat()
                val transitionAlpha =
                    heroScrollHeight - min(1.0f, (if (scrollY > max) max else scrollY) / max)
                viewDataBinding.imageViewHero.alpha = transitionAlpha
            }
        }
        heroScrollListener = scrollListener
        // Kept in heroScrollListener so onDestroyView can remove it from the window's observer.
        viewDataBinding.landingScrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)

        val observer = viewDataBinding.details.viewTreeObserver
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Waits for the first layout pass in which the details container has a height,
                // then removes itself so the sizing runs only once.
                if (viewDataBinding.details.height > 0) {
                    viewDataBinding.details.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // The main card's top margin is three quarters of the hero height. For
                    // example, a 400px hero gives a 300px margin and a 400px fade limit.
                    val logoHeightOffset = (3 * viewDataBinding.imageViewHero.height) / 4
                    scrollLimit = viewDataBinding.imageViewHero.height
                    val layoutParams = viewDataBinding.viewMainCard.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = logoHeightOffset
                    viewDataBinding.viewMainCard.layoutParams = layoutParams
                }
            }
        })
    }

    private fun onSubscribeCtaClicked(offerPrice : Int? = null) {
        // Builds the legal text for the confirmation. It starts from the promo or no-promo text
        // and is replaced for flex packs according to the selected offer. The final branch then
        // opens either the OTT modal or a dialog.
        val price = viewModel.getPrice(pack)
        var conditionsText = if (pack.isOfferAvailableForPromotion()) {
            activity?.getString(
                R.string.subscription_pack_legal_with_promo,
                pack.purchasePackOffer?.promotion?.promoPrice.toString()
            )
        } else {
            activity?.getString(R.string.subscription_pack_legal_without_promo, price)
        }

        // Analytics label passed to the dialogs. It changes only for the listed temporal
        // durations.
        var selectedOffer = "Pack por 30 dias"

        if (pack.isFlex) {
            // With no selected offer, a flex pack keeps the promo-based text chosen above.
            viewModel.selectedOffer()?.let { offer ->
                offer.model.let {
                    when (it.offeringType) {
                        FlexOfferModel.OfferingType.MONTHLY -> {
                            conditionsText =
                                if(it.offer == FlexOfferModel.Offer.GRILLA_FLEX_MENSUAL.period
                                        && it.promotion.isPromo){
                                    activity?.getString(R.string.subscription_pack_grilla_legal_without_promo_tv, price)
                                }else{
                                    activity?.getString(
                                            R.string.subscription_pack_legal_without_promo,price
                                    )
                                }
                        }
                        FlexOfferModel.OfferingType.TEMPORAL -> {
                            // Example: a 7-day offer sets "Pack por 7 dias" and fills the temporal
                            // text with "7" and the price. One day has its own string without the
                            // duration.
                            when(it.offerDuration)  {
                                ONE_DAY -> {
                                    selectedOffer = "Pack por 1 dia"
                                    conditionsText = activity?.getString(
                                        R.string.subscription_one_day_pack_legal_without_promo,
                                        price
                                    )
                                }

                                THREE_DAYS -> {
                                    selectedOffer = "Pack por 3 dias"
                                    conditionsText =  activity?.getString(
                                        R.string.subscription_temporal_pack_legal_without_promo,
                                        it.offerDuration.toString(),
                                        price
                                    )
                                }

                                SEVEN_DAYS -> {
                                    selectedOffer = "Pack por 7 dias"
                                    conditionsText = activity?.getString(
                                            R.string.subscription_temporal_pack_legal_without_promo,
                                            it.offerDuration.toString(),
                                            price
                                    )
                                }

                                FIFTEEN_DAYS -> {
                                    selectedOffer = "Pack por 15 dias"
                                    conditionsText =
                                            activity?.getString(
                                                R.string.subscription_temporal_pack_legal_without_promo,
                                                it.offerDuration.toString(),
                                                price
                                            )
                                }

                                null -> {
                                    // A temporal offer without a duration leaves no text, so no
                                    // dialog is shown for a non-OTT pack.
                                    conditionsText = null
                                }

                                else -> {
                                    // Any other duration, such as 5, gets the temporal text but
                                    // keeps the default 30-day label.
                                    conditionsText = activity?.getString(
                                        R.string.subscription_temporal_pack_legal_without_promo,
                                        it.offerDuration.toString(),
                                        price
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // OTT packs ignore the legal text and pass offerPrice from the OTT adapter. The value is
        // null from the other callers.
        if (pack.isPackOtt)
            showModalBuyPack(pack, offerPrice)
        else
            conditionsText?.let {
                // No dialog opens when the text is null, which includes the case where activity is
                // already detached.
                if (requiresPin) dialogWithPin(pack, it, selectedOffer)
                else dialogNoPin(pack, it, selectedOffer)
            }
    }


    private fun showModalBuyPack(pack: PackModel, offerPrice : Int? = null) {
        // Confirming in the modal starts the purchase. The modal is tagged with this fragment's
        // own tag.
        val modal = DialogBuyPackFragment.newInstance(pack, price = offerPrice)
        modal.setPositiveActionCallback {
            purchasePack()
        }
        modal.show(parentFragmentManager, tag)
    }

    private fun purchasePack() {
        // The pid is null outside the OTT flow.
        viewModel.purchasePack(pack, selectedOfferPid)
    }

    /**
     * Plain confirmation. Confirm logs the analytics and then starts the purchase. Cancel only
     * logs.
     */
    private fun dialogNoPin(pack: PackModel, conditionsText: String, selectedOffer: String) =
        Utils.showDialog(
            requireActivity(),
            conditionsText,
            getString(R.string.subscription_to_pack_name, pack.title),
            getString(R.string.confirm_uppercase).uppercase(Locale.ROOT),
            {
                // The live TV event is sent only for the pack whose id is "Pack Grilla". Only this
                // dialog's confirm adds NO_PIN.
                if(pack.id == "Pack Grilla") {
                    viewModel.logLiveTvPackEvent(
                        pack.title,
                        Analytics.ModalActionAnalytics.CONFIRM,
                        pack.isFlex,
                        Analytics.ModalPinAnalytics.NO_PIN
                    )
                }
                viewModel.logPurchaseDialogInteraction(pack.title.unaccent(), false, Analytics.ModalActionAnalytics.CONFIRM,
                    selectedOffer)
                purchasePack()
            },
            getString(R.string.cancel_uppercase).uppercase(Locale.ROOT),
            {
                if(pack.id == "Pack Grilla") {
                    viewModel.logLiveTvPackEvent(
                        pack.title,
                        Analytics.ModalActionAnalytics.CANCEL,
                        pack.isFlex
                    )
                }
                viewModel.logPurchaseDialogInteraction(pack.title.unaccent(), false, Analytics.ModalActionAnalytics.CANCEL,
                    selectedOffer)
            },
            false)

    private fun dialogWithPin(pack: PackModel, conditionsText: String, selectedOffer: String) =
            Utils.showParentalDialog(
                requireActivity(),
                getString(R.string.subscription_to_pack_name, pack.title),
                conditionsText + getString(R.string.subscription_pack_pin),
                callbacks = object : Callback {
                    override fun onResume() {
                        if (pack.id == "Pack Grilla") {
                            viewModel.logLiveTvPackEvent(
                                pack.title,
                                Analytics.ModalActionAnalytics.CONFIRM,
                                pack.isFlex
                            )
                        }
                        // The second argument is true here and false in dialogNoPin, so the dialog
                        // interaction records which variant was used.
                        viewModel.logPurchaseDialogInteraction(pack.title.unaccent(), true, Analytics.ModalActionAnalytics.CONFIRM,
                            selectedOffer)
                        purchasePack()
                    }

                    override fun onReject() {
                        if (pack.id == "Pack Grilla") {
                            viewModel.logLiveTvPackEvent(
                                pack.title,
                                Analytics.ModalActionAnalytics.CANCEL,
                                pack.isFlex
                            )
                        }
                        viewModel.logPurchaseDialogInteraction(pack.title.unaccent(), true, Analytics.ModalActionAnalytics.CANCEL,
                            selectedOffer)
                    }
                }
            )

    private fun setupObservers() {
        // Both observed streams hide the spinner before routing, and both successful results end
        // in onPackPurchaseSuccess.
        viewModel.packPurchaseConfirmation.observe(viewLifecycleOwner, { result ->
            when (result) {
                is PackLandingViewModel.PackagePurchaseResult.Loading -> {
                    fullScreenProgressHandler.showProgress(
                        CustomProgress(R.raw.spinner)
                    )
                }
                is PackLandingViewModel.PackagePurchaseResult.Success -> {
                    fullScreenProgressHandler.hideProgress()
                    onPackPurchaseSuccess()
                }
                is PackLandingViewModel.PackagePurchaseResult.Error -> {
                    fullScreenProgressHandler.hideProgress()
                    onPackPurchaseError(result.errorCode)
                }
            }
        })

        viewModel.cartProductData.observe(viewLifecycleOwner, { dataResult ->
            when(dataResult){
                is PacksCartProductValidationResult.PacksStatusLoading ->{
                    // With the V3 flag the loading message is generic. Without it, the pack title
                    // is filled into the message.
                    val message = if(ottServicesV3Enabled) getString(R.string.new_purchase_cart_product_loading_message)
                    else getString(R.string.purchase_cart_product_loading_message, pack.title)
                    fullScreenProgressHandler.showProgress(
                        CustomProgress(R.raw.spinner, message)
                    )
                }
                is PacksCartProductValidationResult.CartProductData ->{
                    // The credentials are attached to the pack before setPackPending and the
                    // navigation, so both receive the pack carrying them.
                    pack.cartProductCredentials = dataResult.packData
                    viewModel.setPackPending(pack)
                    fullScreenProgressHandler.hideProgress()
                    onPackPurchaseSuccess()
                }
                is PacksCartProductValidationResult.CartProductTimeoutError ->{
                    fullScreenProgressHandler.hideProgress()
                    // A timeout gets its own empty state. Other cart errors share the generic
                    // purchase error screen.
                    onPackPurchaseTimeoutError(dataResult.errorCode)
                }
                is PacksCartProductValidationResult.CartProductError ->{
                    fullScreenProgressHandler.hideProgress()
                    onPackPurchaseError(dataResult.errorCode)
                }
            }
        })
    }

    private fun onPackPurchaseSuccess() {
        // Analytics and the background subscription process come before navigation, with the same
        // pack instance.
        sendFlexPurchaseAnalytics(pack)
        BackgroundProcessManager.addProcess(PackSubscriptionProcess(pack))
        // OTT packs with V3 go to the premium transition (extra true) when STANDARD and to the OTT
        // pre-transition otherwise. OTT packs without V3 go to the OTT transition with an empty
        // bundle. Every non-OTT pack goes to the premium transition.
        if (pack.isPackOtt){
            if(ottServicesV3Enabled){
                if(pack.activatedPackType == Pack.ActivatedPackType.STANDARD) {
                    navigateTo(
                        NewPackLandingFragmentDirections.actionNewPackLandingFragmentToPackPremiumTransition(
                        pack, viewModel.surveyPurchaseSuccessId, true))
                }else {
                    navigateTo(
                        NewPackLandingFragmentDirections.actionPackLandingFragmentToPackOttPreTransition(
                            pack
                        )
                    )
                }
            }
            else {
                navigateTo(
                    NewPackLandingFragmentDirections.actionNewPackLandingFragmentToPackOttTransition(
                        pack, Bundle()
                    )
                )
            }
        }
        else
            navigateTo(
                NewPackLandingFragmentDirections.actionNewPackLandingFragmentToPackPremiumTransition(
                    pack, viewModel.surveyPurchaseSuccessId
                )
            )
    }

    private fun sendFlexPurchaseAnalytics(pack: PackModel) {
        // Only flex purchases are logged, with the offer title held by the view model.
        if (pack.isFlex)
            Analytics.logEvent(
                    "Subscription",
                    Pair("Action", "Activar"),
                    Pair("Type", "Flow Flex"),
                    Pair("Pack", pack.name),
                    Pair("Item", viewModel.selectedPackOfferTitle)
            )
    }

    private fun onPackPurchaseTimeoutError(errorCode: String) {
        // The CTA returns to the subscriptions screen and then reports the buying error, both
        // through the hosting activity.
        val emptyStateParams = EmptyStateView.EmptyStateViewParams(
            image = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_timeout),
            title = EmptyStateView.EmptyStateTitle(getString(R.string.cart_product_timeout_title), marginTop = 40),
            message = EmptyStateView.EmptyStateMessage(getString(R.string.cart_product_timeout_error_message), textSize = 16.0f),
            cta = EmptyStateView.EmptyStateCta({
                Router(requireActivity() as AppCompatActivity).goToSubscriptions()
                viewModel.sendBuyingErrorAnalytics(pack, requireActivity())
            }, getString(R.string.back_to_susbscriptions_cta)),
            contentMarginTop = 40,
            errorCodeLabelText = getString(R.string.empty_state_error_code, errorCode)
        )
        Utils.showEmptyStateScreen(requireActivity(), emptyStateParams)
    }

    private fun onPackPurchaseError(errorCode: String) {
        // Same CTA as the timeout screen, with the generic error image and message.
        EmptyStateView.EmptyStateViewParams(
            image = AppCompatResources.getDrawable(requireActivity(), R.drawable.resource_ott_error),
            message = EmptyStateView.EmptyStateMessage(getString(R.string.subscription_empty_message)),
            cta = EmptyStateView.EmptyStateCta({
                Router(requireActivity() as AppCompatActivity).goToSubscriptions()
                viewModel.sendBuyingErrorAnalytics(pack, requireActivity())
            }, getString(R.string.accept)),
            errorCodeLabelText = getString(R.string.empty_state_error_code, errorCode)
        ).let {
            Utils.showEmptyStateScreen(requireActivity(), it)
        }
    }

    private fun sendPackSubscribed(offerItem: FlexOfferItem) {

        // This local String shadows the pack property. The offering type is compared by enum name,
        // so MONTHLY, TEMPORAL and anything else map to three labels.
        val pack = if(offerItem.model.offeringType.name == "MONTHLY")  "PackFutbol_con_Grilla_Suscripcion"
                    else if(offerItem.model.offeringType.name == "TEMPORAL") "PackFutbol_con_Grilla_Temporal"
                    else "PackFutbol_sin_Grilla"

        // Thirty days is matched literally. Durations with no label, including null, are logged as
        // "Suscripcion".
        val item = when (offerItem.model.offerDuration) {
            ONE_DAY -> "Pack por 1 dia"
            THREE_DAYS -> "Pack por 3 dias"
            SEVEN_DAYS -> "Pack por 7 dias"
            FIFTEEN_DAYS -> "Pack por 15 dias"
            30 -> "Pack por 30 dias"
            else -> "Suscripcion"
        }

        // Checked in order, so an offer that is both Beneficio and Promo logs as "Beneficio".
        val promoType = if(offerItem.model.promotion.isBeneficio) "Beneficio"
                        else if(offerItem.model.promotion.isNovedad) "Novedad"
                        else if(offerItem.model.promotion.isPromo) "Promo"
                        else "Sin Promo"


        val analyticsBundle = Bundle().apply {
            putString("Pack", pack)
            putString("Item", item)
            putString("Promo_type", promoType)
        }
        Analytics.logEvent("Subscription", analyticsBundle)
    }

    private fun sendScreenViewAnalytics(){
        // Disney packs with V3 log a single screen chosen by activated type. Every other case logs
        // two screen views plus a Subscription event with flow type and CRM type.
        if(pack.isDisney()  && ottServicesV3Enabled) {
            if(pack.activatedPackType == Pack.ActivatedPackType.STANDARD) {
                Analytics.logScreenViewEvent(requireActivity(), SCREEN_LANDING_V3)
            } else {
                val eventName = "Disponible_compra_Disney+"
                Analytics.logScreenViewEvent(requireActivity(), eventName)
            }
        } else {
            val flowType = if(pack.isFlex) "Flow Flex" else "Flow Full"
            val eventValue = getEventValue(pack)
            val eventClientPackParam = getEventClientPackParam(pack, if(pack.isFlex) "Flow Flex" else "Flow Full")
            val crmType = Analytics.getClientCrmType(store)

            Analytics.logScreenViewEvent(requireActivity(), eventValue)
            Analytics.logScreenViewEvent(requireActivity(), eventClientPackParam)

            val bundle = Bundle().apply {
                putString("Type", flowType)
                putString("CRM_Detail", crmType)
            }
            Analytics.logEvent("Subscription", bundle)
        }
    }

    private fun analyticsLegalsEvent() = Analytics.logEvent(
            "Subscription",
            Pair("Action", "Legales")
    )

    private fun getEventClientPackParam(pack: PackModel, client: String) =
            ("Disponible_compra_" + pack.title + " " + client).replace(" ", "_")


    private fun analyticsOnTapSubscribe(eventName: String) = Analytics.logEvent("Subscription", "Action", eventName)


    /**
     * Flex packs use the flex-specific parameter builder. The others use the title builder with
     * the "Disponible_compra_" prefix.
     */
    private fun getEventValue(packModel: PackModel) =
        when {
            packModel.isFlex -> Analytics.getFlexBuyAvailableParam(packModel.title)
            else -> Analytics.getParamValueFromPackTitle(
                    "Disponible_compra_", packModel.title
            )
        }
}
