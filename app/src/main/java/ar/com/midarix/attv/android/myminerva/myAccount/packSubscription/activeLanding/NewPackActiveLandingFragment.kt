/*
 * Shows the landing screen for a pack the user already has. Everything on it is built from the
 * pack passed in the navigation arguments and its remote landing config. onViewCreated fills the
 * views first, then wires the cancel and error/success buttons, observes the cancellation result,
 * and applies the promotion and pending-cancellation overlays. Cancelling runs in this order: the
 * CTA opens a confirm dialog, the dialog calls viewModel.cancelPack, and cancelConfirmation drives
 * the progress, success, error and still-active views. The fragment sends analytics at each user
 * action through the view model.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.activeLanding

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.adapters.NewSubscriptionDetailsAdapter
import ar.com.midarix.attv.android.myminerva.adapters.itemDecorations.SubscriptionDetailsItemDecoration
import ar.com.midarix.attv.android.myminerva.databinding.FragmentNewPackActiveLandingBinding
import ar.com.midarix.attv.android.myminerva.fragments.EPGFragment
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.extensions.setVisibilityToViews
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.Client
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.midarix.attv.android.myminerva.models.purchase.Pack
import ar.com.midarix.attv.android.myminerva.utils.AcceptDialogFragment
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import ar.com.midarix.attv.android.myminerva.utils.toDateString
import ar.com.midarix.attv.android.myminerva.view.ui.FullScreenProgressHandler
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Every view here is derived from one PackModel (the pack getter) plus a temporal-TV flag, both
 * read from navArgs.
 */
class NewPackActiveLandingFragment : Fragment() {

    companion object {
        /**
         * Passed to ticketView.addMarks whenever a promotion is available for the pack, whichever
         * payment text is shown.
         */
        const val ONE_MARK = 1
    }

    private lateinit var binding: FragmentNewPackActiveLandingBinding
    private val viewModel: PackActiveLandingViewModel by viewModel()
    /**
     * Created with the fragment but only starts following a lifecycle once onViewCreated adds it
     * to viewLifecycleOwner, before any observer can call showProgress.
     */
    private val fullScreenProgressHandler = FullScreenProgressHandler(this)
    private val args: NewPackActiveLandingFragmentArgs by navArgs()
    /**
     * Custom getter: it reads args on every access rather than caching, so it is only usable once
     * arguments are attached.
     */
    private val pack get() = args.packModelNewActiveLanding
    val client: Client = Store.storedLoginModelOrDefault.client
    /**
     * Read once when the fragment is constructed, so this instance never sees a later change to
     * the flag.
     */
    private val ottServicesV3Enabled = ConfigManager.isFeatureFlagEnabled("OTTV3")
    private val hasTemporalTv get() = args.booleanHasTemporalTvNewActiveLanding
    private val imageLoader: ImageLoader by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewPackActiveLandingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: setupUI sets superHeroTitle, the cancel CTA and the upgrade card, and
     * setUpCancelAlert runs later to override them for packs pending cancellation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(fullScreenProgressHandler)
        setupUI()
        initListeners()
        setupObservers()
        setupPromotionAlert()
        setUpCancelAlert()
        sendScreenViewAnalytics()
    }

    private fun setupUI() {
        with(binding) {
            buttonKnowMore.setOnClickListener {
                viewModel.sendAnalyticsBannerClicked(pack)
                findNavController().navigate(
                    NewPackActiveLandingFragmentDirections.actionNewPackActiveLandingFragmentToNewPackLandingFragment(
                        pack
                    )
                )
            }

            // The hero banner needs both a non-empty URL and isDisney(); if either is missing the
            // view is GONE and takes no space.
            if (pack.activeLandingBannerUrl.isNotEmpty() && pack.isDisney()) {
                superHeroBanner.visibility = VISIBLE
                imageLoader.load(superHeroBanner, pack.activeLandingBannerUrl)
            } else {
                superHeroBanner.visibility = GONE
            }

            // The upgrade card is shown only for STANDARD packs. With an empty image URL the card
            // stays visible but nothing is loaded into its banner.
            if (pack.activatedPackType == Pack.ActivatedPackType.STANDARD) {
                cardViewUpgrade.visibility = VISIBLE
                if (pack.activeLandingUpgradeImageUrl.isNotEmpty()) {
                    imageLoader.load(imageViewUpgradeBanner, pack.activeLandingUpgradeImageUrl)
                }
            } else {
                cardViewUpgrade.visibility = GONE
            }

            toolbar.apply {
                // Each activated type picks its own title field, and any other type falls back to
                // pack.title.
                when (pack.activatedPackType) {
                    Pack.ActivatedPackType.PREMIUM -> binding.toolbarTitle.setText(pack.titlePremium)
                    Pack.ActivatedPackType.STANDARD -> binding.toolbarTitle.setText(pack.titleStandard)
                    else -> binding.toolbarTitle.setText(pack.title)
                }
                setNavigationOnClickListener {
                    viewModel.sendBackAnalytics(pack)
                    findNavController().popBackStack()
                }
            }

            // With no gradient configured the view keeps its layout background. The boolean
            // argument is true only for a RADIAL gradient type.
            pack.packLandings?.activeLanding?.heroPack?.gradientColor?.let { gradient ->
                gradientColor.background = Utils.getBackgroundGradient(
                    gradient.colors,
                    gradient.type == RemotePacksConfigModel.TypeGradient.RADIAL
                )
            }

            exploreBtn.apply {
                // If the config has no Android explore info, the button keeps its layout text and
                // gets no click listener.
                pack.packLandings?.activeLanding?.exploreInfo?.android?.let { exploreInfo ->
                    text = exploreInfo.cta
                    setOnClickListener {
                        viewModel.sendExplorerAnalytics(pack)
                        redirectTo(exploreInfo)
                    }
                }
            }
            if (pack.activeLandingLogoUrl.isNotEmpty()) {
                imageLoader.load(logoSuperHero, pack.activeLandingLogoUrl)
            }
            pack.packLandings?.activeLanding?.infoPackActive?.infoPack?.let {
                superHeroTitle.setText(it.status)
            }
            pack.packLandings?.activeLanding?.paymentInfo?.payment?.let {
                paymentTitle.setText(it.title)
                // With a promotion, descriptionPromo is preferred and description is used only
                // when it is empty. For example, descriptionPromo "" gives description, plus one
                // mark on the ticket. Without a promotion no mark is added.
                if (pack.isOfferAvailableForPromotion()) {
                    if (it.descriptionPromo.isEmpty()) {
                        paymentDescription.setText(it.description)
                        ticketView.addMarks(ONE_MARK)
                    } else {
                        paymentDescription.setText(it.descriptionPromo)
                        ticketView.addMarks(ONE_MARK)
                    }
                } else {
                    paymentDescription.setText(it.description)
                }
            }
            // Non-temporal packs show the cancel footer message and the remote description.
            // Temporal packs get a formatted text with the title and the expiration as dd/MM/yyyy,
            // and a null expiration is passed to the format as null.
            if (!pack.isTemporal()) {
                pack.packLandings?.activeLanding?.footerInfo?.footer?.let {
                    ctaCancellation.setText(it.message)
                }
                // The remote description carries escaped line breaks
                superHeroSubtitle.setText(
                    pack.activeLandingDescription.replace(
                        "\\n",
                        "\n"
                    )
                )
            } else {
                superHeroSubtitle.setText(
                    getString(
                        R.string.description_active_landing_flex,
                        pack.title,
                        pack.expiration?.toDateString("dd/MM/yyyy")
                    )
                )
            }
            // Runs last, so the list adapter is attached after all header views are filled.
            setupSubscriptionDetails(pack)
        }
    }

    /**
     * Routes on a case-insensitive substring match. A goTo of "DynamicPage" opens the dynamic page
     * for packId, and any other value opens the EPG.
     */
    private fun redirectTo(data: RemotePacksConfigModel.AndroidExploreInfo) {
        val router = Router(requireActivityAsAppCompatActivity())

        if (data.goTo.contains("page", ignoreCase = true)) {
            router.goToDynamicPageFromAnotherTab(data.packId.toString(), findNavController())
        } else {
            EPGFragment.navigateToEPG(findNavController())
        }
    }

    /**
     * For packs pending cancellation, the title becomes the pending text in white. The title icon,
     * cancel CTA and upgrade card are hidden, so the user cannot start a second cancellation.
     */
    private fun setUpCancelAlert() {
        with(binding) {
            if (pack.isPendingCancellation()) {
                cancelPendingAlert.apply {
                    binding.superHeroTitle.apply {
                        setText(getString(R.string.pending_cancellation))
                        setTextColor(Color.WHITE)
                    }
                    setVisibilityToViews(
                        false,
                        binding.icSuperHeroTitle,
                        binding.ctaCancellation,
                        binding.cardViewUpgrade
                    )
                    setVisibilityToViews(true, root, binding.cancelWithAccessIcon)
                }
            }
        }
    }

    /**
     * The alert card is shown only when a promotion is available and the alert type is not PROMO.
     * A null promoAlert also passes the comparison, so the root is shown with whatever the layout
     * holds.
     */
    private fun setupPromotionAlert() {
        with(binding) {
            if (pack.isOfferAvailableForPromotion()) {
                if (pack.packLandings?.offerLanding?.promoAlert?.type
                    != RemotePacksConfigModel.PromoType.PROMO
                ) {
                    pack.packLandings?.offerLanding?.promoAlert?.let {
                        promotionAlert.apply {
                            cardViewPromotion.strokeColor =
                                it.type.getColorId(requireContext())
                            iconPromotion.setBackgroundColor(
                                it.type.getColorId(
                                    requireActivity()
                                )
                            )
                            // The inner it shadows the alert; an alert type with no drawable
                            // leaves the icon's current image.
                            it.type.drawableResId?.let {
                                iconPromotion.setImageResource(it)
                            }
                            textPromotion.setText(it.description)
                        }
                    }
                    setVisibilityToViews(true, promotionAlert.root)
                }
            }
        }
    }

    /**
     * A new adapter and item decoration are added each time this runs, so it is meant to be called
     * once per view.
     */
    private fun setupSubscriptionDetails(pack: PackModel) {
        val subscriptionDetailsAdapter = NewSubscriptionDetailsAdapter()
        with(binding.subscriptionDetailsRV) {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            addItemDecoration(SubscriptionDetailsItemDecoration())
            adapter = subscriptionDetailsAdapter
        }
        pack.packLandings?.activeLanding?.subscriptionDetail?.subscriptionDetail?.let {
            binding.subscribeDetailTitle.setText(it.title)
            // OTT packs that satisfy isDisney() list both groups, for example 3 details plus 2
            // premium details gives 5 rows, before filtering.
            val details = if (pack.isPackOtt && pack.isDisney()) {
                it.details + it.detailsPremium
            } else {
                it.details
            }
            subscriptionDetailsAdapter.setData(getFilteredDetails(details))
        }
    }

    /**
     * Branches are checked top to bottom and the first match wins. A flex pack with both a TV
     * subscription and temporal TV therefore loses its last row, and dropLast(1) on an empty list
     * returns an empty list.
     */
    private fun getFilteredDetails(details: List<RemotePacksConfigModel.Detail>): List<RemotePacksConfigModel.Detail> {
        return when {
            pack.isFlex && pack.hasTvSubscription -> {
                details.dropLast(1)
            }
            pack.isFlex && hasTemporalTv -> {
                details
            }
            // For packs that satisfy isDisney() and are not caught by the flex branches, the
            // passed list is ignored and the rows come from the view model's benefits instead.
            pack.isDisney() -> {
                getDisneyOffer(pack)
            }
            !pack.isFlex -> {
                details.dropLast(1)
            }
            else -> {
                details
            }
        }
    }

    /**
     * Keeps only benefits whose disneyOfferType contains "standard" (STANDARD packs) or "premium"
     * (every other type), ignoring case. Benefits with a null type are always dropped.
     */
    private fun getDisneyOffer(pack: PackModel) =
        if (pack.activatedPackType == Pack.ActivatedPackType.STANDARD) {
            viewModel.benefitsByOffer(pack).filter {
                it.disneyOfferType?.contains("standard", true) ?: false
            }
        } else {
            viewModel.benefitsByOffer(pack).filter {
                it.disneyOfferType?.contains("premium", true) ?: false
            }
        }

    private fun initListeners() {
        with(binding) {
            errorContainer.setupCallToAction {
                viewModel.sendBackAnalytics(pack)
                findNavController().popBackStack()
            }
            // Navigates back first, then logs the cancellation success and a fixed screen-view
            // name.
            successContainer.setupCallToAction {
                viewModel.sendBackAnalytics(pack)
                findNavController().popBackStack()
                viewModel.sendAnalyticsCancellationSuccess(pack)
                Analytics.logScreenViewEvent(requireActivity(), "Confirmacion_pedido_baja")
            }
            // Non-OTT packs always reach the confirm dialog, while OTT packs need
            // cancellationEnabled and otherwise get the cannot-cancel notice.
            ctaCancellation.setOnClickListener {
                if (!pack.isPackOtt) {
                    showPacketCancellationDialog()
                } else {
                    if (pack.cancellationEnabled) {
                        showPacketCancellationDialog()
                    } else {
                        showPacketCantBeCancelledDialog()
                    }
                }
            }
        }
    }

    /**
     * Purely informative: every callback is a no-op, so closing the dialog by any means leaves the
     * screen unchanged.
     */
    private fun showPacketCantBeCancelledDialog() {
        AcceptDialogFragment.newInstance(
            getString(R.string.accept_dialog_title),
            getString(R.string.accept_dialog_help),
            getString(R.string.understood)
        ).apply {
            setPositiveActionCallback {}
            setExitActionCallback {}
            setClickActionOutsideDialog {}
        }.show(parentFragmentManager, tag)
    }

    private fun showPacketCancellationDialog() {
        // The press analytics event depends on isDisney() and the flag read at construction. It is
        // sent even when no cancel modal is configured and no dialog appears.
        if (pack.isDisney() && ottServicesV3Enabled) {
            viewModel.sendAnalyticsCtaCancellationPress(pack)
        } else {
            viewModel.sendAnalyticsCancellationPress(pack)
        }
        pack.packLandings?.activeLanding?.cancelModal?.let {
            Utils.showDialog(
                requireActivity(), it.getDescriptionModal(pack), it.getTitleModal(pack),
                it.actions.ok, {
                    // Confirming starts the cancellation. Its outcome is not returned here but
                    // comes back through cancelConfirmation in setupObservers.
                    viewModel.cancelPack(pack)
                    viewModel.sendAnalyticsCancellationModal(
                        pack,
                        Analytics.ModalActionAnalytics.CONFIRM
                    )
                },
                it.actions.cancel, {
                    viewModel.sendAnalyticsCancellationModal(
                        pack,
                        Analytics.ModalActionAnalytics.CANCEL
                    )
                }
            )
        }
    }

    private fun setupObservers() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed. Loading shows
        // the progress overlay, and every other state hides it before showing its own container.
        viewModel.cancelConfirmation.observe(viewLifecycleOwner) { status ->
            when (status) {
                is PackActiveLandingViewModel.PackageCancelResult.Loading -> fullScreenProgressHandler.showProgress()
                is PackActiveLandingViewModel.PackageCancelResult.Success -> {
                    with(binding) {
                        fullScreenProgressHandler.hideProgress()
                        successContainer.setIsVisible(true)
                    }
                }
                is PackActiveLandingViewModel.PackageCancelResult.Error -> {
                    with(binding) {
                        fullScreenProgressHandler.hideProgress()
                        errorContainer.setErrorCode(status.errorCode)
                        errorContainer.setIsVisible(true)
                    }
                }
                is PackActiveLandingViewModel.PackageCancelResult.PackageAlreadyAdded -> {
                    fullScreenProgressHandler.hideProgress()
                    onPackageAlreadyAdded()
                }
            }
        }
    }

    private fun onPackageAlreadyAdded() {
        // Nothing is shown if the landing has no pending-cancel modal. replaceFirst here matches a
        // literal dot, so "A. B. C." becomes "A.\n B. C.", breaking the line after the first
        // sentence only.
        pack.packLandings?.activeLanding?.pendingCancelModal?.let {
            with(binding.packStillActiveContainer) {
                setMessage(it.description.replaceFirst(".", ".\n"))
                setMargin(R.id.messageConstraint, marginTop = 20)
                // The container's button only hides the container, leaving the user on this
                // screen.
                setupCallToAction {
                    setIsVisible(false)
                }
                setIsVisible(true)
            }
        }
    }

    /**
     * Called at the end of every onViewCreated, so each recreated view logs another screen view.
     */
    private fun sendScreenViewAnalytics() {
        viewModel.sendAnalyticsScreenView(pack, requireActivity())
    }

}
