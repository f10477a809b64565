/*
 * Shows the landing screen for a pack the user already has active. It fills the toolbar, hero,
 * payment ticket, footer and subscription-detail list from the nested landing config carried in
 * the navigation argument. onViewCreated fills the views first and then lets the promotion and
 * pending-cancellation steps overwrite parts of them. Pressing the cancellation CTA opens either a
 * confirm dialog that calls viewModel.cancelPack or an informational dialog, and both paths report
 * analytics through the view model. The view model's cancel-result LiveData then switches between
 * the progress, success, error and still-active containers.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.activeLanding

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.adapters.SubscriptionDetailsAdapter
import ar.com.midarix.attv.android.myminerva.adapters.itemDecorations.SubscriptionDetailsItemDecoration
import ar.com.midarix.attv.android.myminerva.databinding.FragmentPackActiveLandingBinding
import ar.com.midarix.attv.android.myminerva.fragments.EPGFragment
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.extensions.setVisibilityToViews
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.config.RemotePacksConfigModel
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.activeLanding.PackActiveLandingViewModel.PackageCancelResult
import ar.com.midarix.attv.android.myminerva.utils.AcceptDialogFragment
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.Analytics.ModalActionAnalytics
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.toDateString
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import ar.com.midarix.attv.android.myminerva.view.ui.FullScreenProgressHandler
import org.koin.androidx.viewmodel.ext.android.viewModel

class PackActiveLandingFragment : Fragment() {

    /**
     * Assigned in onCreateView, so any access before the view is inflated throws.
     */
    private lateinit var binding: FragmentPackActiveLandingBinding

    private val viewModel: PackActiveLandingViewModel by viewModel()

    /**
     * Built with the fragment at construction, but it only observes the view lifecycle once
     * onViewCreated registers it, so its lifecycle callbacks follow the view rather than the
     * fragment.
     */
    private val fullScreenProgressHandler = FullScreenProgressHandler(this)
    private val args: PackActiveLandingFragmentArgs by navArgs()

    /**
     * Reads the navigation argument on every access rather than caching a copy in the fragment.
     */
    private val pack: PackModel
        get() = args.packModelActiveLanding

    private val pidNotCancellation: String
        get() = "PRO1156_CORSRV130"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentPackActiveLandingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(fullScreenProgressHandler)

        setupUI()
        initListeners()
        setupObservers()
        // These two run after setupUI on purpose: they overwrite the hero title and hide the
        // cancellation CTA that setupUI has already filled in.
        setupPromotionAlert()
        setUpCancelAlert()
    }

    private fun setupUI() {
        binding.toolbar.apply {
            title = pack.title
            setNavigationOnClickListener {
                findNavController().popBackStack()
            }
        }

        // The gradient is radial only when the config type is RADIAL; any other type passes false,
        // and a missing gradient leaves the layout background unchanged.
        pack.packLandings?.activeLanding?.heroPack?.gradientColor?.let { gradientColor ->
            binding.gradientColor.background =
                Utils.getBackgroundGradient(
                    gradientColor.colors,
                    gradientColor.type == RemotePacksConfigModel.TypeGradient.RADIAL
                )
        }

        binding.exploreBtn.apply {
            // With no Android explore info, the button keeps its layout text and gets no click
            // listener.
            pack.packLandings?.activeLanding?.exploreInfo?.android?.let { exploreInfo ->
                text = exploreInfo.cta
                setOnClickListener {
                    redirectTo(exploreInfo)
                }
            }
        }

        pack.packLandings?.activeLanding?.infoPackActive?.infoPack?.let { infoPack ->
            binding.superHeroTitle.text = infoPack.status
            // Resolves the drawable by its configured name in this app's package; getIdentifier
            // returns 0 when no drawable has that name.
            val idImageLogo =
                resources.getIdentifier(
                    infoPack.logoImage,
                    "drawable",
                    requireContext().packageName
                )
            binding.logoSuperHero.setImageResource(idImageLogo)
        }

        pack.packLandings?.activeLanding?.paymentInfo?.payment?.let { infoPayment ->
            binding.paymentTitle.text = infoPayment.title
            // With a promotion available, the ticket always gets one mark. The text falls back to
            // the regular description only when descriptionPromo is empty; for example, an empty
            // descriptionPromo shows description with one mark.
            if (pack.isOfferAvailableForPromotion()) {
                if (infoPayment.descriptionPromo.isEmpty()) {
                    binding.paymentDescription.text = infoPayment.description
                    binding.ticketView.addMarks(ONE_MARK)
                } else {
                    binding.paymentDescription.text = infoPayment.descriptionPromo
                    binding.ticketView.addMarks(ONE_MARK)
                }
            } else {
                binding.paymentDescription.text = infoPayment.description
            }
        }

        // Non-temporal packs get the footer message on the cancel CTA and the pack description as
        // subtitle. Temporal packs get a formatted subtitle built from the title and expiration,
        // and a null expiration is passed through as a null format argument.
        if (!pack.isTemporal()) {
            pack.packLandings?.activeLanding?.footerInfo?.footer?.let { footerInfo ->
                binding.ctaCancellation.text = footerInfo.message
            }
            binding.superHeroSubtitle.text = pack.description
        } else {
            binding.superHeroSubtitle.text =
                getString(
                    R.string.description_active_landing_flex,
                    pack.title,
                    pack.expiration?.toDateString("dd/MM/yyyy")
                )
        }

        setupSubscriptionDetails(pack)
    }

    private fun redirectTo(data: RemotePacksConfigModel.AndroidExploreInfo) {
        val router = Router(requireActivityAsAppCompatActivity())
        // The match ignores case, so a goTo of "Page" or "dynamicPage" opens the dynamic page for
        // packId. Any other value opens the EPG.
        if (data.goTo.contains("page", true)) {
            router.goToDynamicPageFromAnotherTab(data.packId.toString(), findNavController())
        } else {
            EPGFragment.navigateToEPG(findNavController())
        }
    }

    private fun setUpCancelAlert() {
        // A pack already pending cancellation shows the pending text in white, hides the title
        // icon and the cancel CTA, and shows the pending alert with its icon, so the cancel flow
        // cannot be started again from here.
        if (pack.isPendingCancellation()) {
            binding.apply {
                superHeroTitle.apply {
                    text = getString(R.string.pending_cancellation)
                    setTextColor(Color.WHITE)
                }
                setVisibilityToViews(false, icSuperHeroTitle, ctaCancellation)
                setVisibilityToViews(true, cancelPendingAlert.root, cancelWithAccessIcon)
            }
        }
    }

    private fun setupPromotionAlert() {
        // The alert is shown only for an available offer whose promo type is not PROMO. If
        // promoAlert itself is null, the type is null, the check still passes, and the container
        // becomes visible with its layout defaults.
        if (pack.isOfferAvailableForPromotion()) {
            val promoType = pack.packLandings?.offerLanding?.promoAlert?.type
            if (promoType != RemotePacksConfigModel.PromoType.PROMO){
                pack.packLandings?.offerLanding?.promoAlert?.let { promoAlert ->
                    binding.promotionAlert.apply {
                        cardViewPromotion.strokeColor = promoAlert.type.getColorId(requireContext())
                        iconPromotion.apply {
                            setBackgroundColor(promoAlert.type.getColorId(requireActivity()))
                            promoAlert.type.drawableResId?.let { drawableResId ->
                                setImageResource(drawableResId)
                            }
                        }
                        textPromotion.text = promoAlert.description
                    }
                }
                setVisibilityToViews(true, binding.promotionAlert.root)
            }
        }
    }

    private fun setupSubscriptionDetails(pack: PackModel) {

        // A fresh adapter and item decoration are attached each time this runs; setupUI is its
        // only caller.
        val adapter = SubscriptionDetailsAdapter()

        binding.subscriptionDetailsRV.apply {
            this.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                SubscriptionDetailsItemDecoration()
            )
            this.adapter = adapter
        }

        // Without subscription detail config, the list stays empty and the title keeps its layout
        // text.
        pack.packLandings?.activeLanding?.subscriptionDetail?.subscriptionDetail?.let {
            binding.subscribeDetailTitle.text = it.title
            adapter.setData(it.details)
        }
    }

    private fun initListeners() {
        binding.errorContainer.setupCallToAction { findNavController().popBackStack() }
        // Pops back first and then reports the cancellation success and the confirmation screen
        // view.
        binding.successContainer.setupCallToAction {
            findNavController().popBackStack()
            viewModel.sendAnalyticsCancellationSuccess(pack)
            Analytics.logScreenViewEvent(requireActivity(), "Confirmacion_pedido_baja")
        }

        // Non-OTT packs always get the confirm dialog. OTT packs get it only when
        // cancellationEnabled is true; otherwise they get the cannot-be-cancelled notice.
        binding.ctaCancellation.setOnClickListener {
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

    private fun showPacketCantBeCancelledDialog() {
        val title = getString(R.string.accept_dialog_title)
        val description = getString(R.string.accept_dialog_help)
        val buttonText = getString(R.string.understood)
        val dialog = AcceptDialogFragment.newInstance(
            title,
            description,
            buttonText
        )

        dialog.setPositiveActionCallback {
            viewModel.sendAnalyticsCtaModalCannotCancelPack(
                pack,
                "Entendido"
            )
        }

        // Closing the dialog and tapping outside it both report "Cerrar", so analytics cannot tell
        // the two apart.
        dialog.setExitActionCallback {
            viewModel.sendAnalyticsCtaModalCannotCancelPack(
                pack,
                "Cerrar"
            )
        }

        dialog.setClickActionOutsideDialog {
            viewModel.sendAnalyticsCtaModalCannotCancelPack(
                pack,
                "Cerrar"
            )
        }

        // The dialog is registered under this fragment's own tag.
        dialog.show(parentFragmentManager, tag)
    }

    private fun showPacketCancellationDialog() {
        // Sent before the modal config is checked, so the press is recorded even when cancelModal
        // is null and no dialog opens.
        viewModel.sendAnalyticsCancellationPress(pack)

        pack.packLandings?.activeLanding?.cancelModal?.let { cancelModal ->
            val description = cancelModal.getDescriptionModal(pack)
            val title = cancelModal.getTitleModal(pack)

            Utils.showDialog(
                requireActivity(),
                description,
                title,
                cancelModal.actions.ok,
                {
                    // Starts the cancellation whose Loading, Success, Error or PackageAlreadyAdded
                    // states reach the observer in setupObservers.
                    viewModel.cancelPack(pack)
                    viewModel.sendAnalyticsCancellationModal(pack, ModalActionAnalytics.CONFIRM)
                },
                cancelModal.actions.cancel,
                {
                    viewModel.sendAnalyticsCancellationModal(pack, ModalActionAnalytics.CANCEL)
                }
            )
        }
    }


    private fun setupObservers() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed. Loading shows
        // the progress overlay, and every other state hides it before showing its own container.
        viewModel.cancelConfirmation.observe(viewLifecycleOwner) { value ->
            when (value) {
                is PackageCancelResult.Loading -> fullScreenProgressHandler.showProgress()

                is PackageCancelResult.Success -> {
                    fullScreenProgressHandler.hideProgress()
                    binding.successContainer.setIsVisible(isVisible = true)
                }

                is PackageCancelResult.Error -> {
                    fullScreenProgressHandler.hideProgress()
                    binding.apply {
                        errorContainer.setErrorCode(value.errorCode)
                        errorContainer.setIsVisible(isVisible = true)
                    }
                }

                is PackageCancelResult.PackageAlreadyAdded -> {
                    fullScreenProgressHandler.hideProgress()
                    onPackageAlreadyAdded()
                }
            }
        }
    }

    private fun onPackageAlreadyAdded() {
        // Without a pendingCancelModal config, a PackageAlreadyAdded result only hides the
        // progress and shows nothing.
        pack.packLandings?.activeLanding?.pendingCancelModal?.let {
            binding.packStillActiveContainer.apply {
                // Kotlin's String overload replaces literally, not as a regex, and only the first
                // period; for example "A. B." becomes "A.\n B.".
                setMessage(it.description.replaceFirst(".", ".\n"))
                setMargin(R.id.messageConstraint, marginTop = 20)
                setupCallToAction {
                    // The CTA hides only this container and leaves the landing in place.
                    this@apply.setIsVisible(isVisible = false)
                }
                setIsVisible(isVisible = true)
            }
        }

    }


    companion object {
        /**
         * The number of marks the payment ticket view adds when a promotion is available.
         */
        const val ONE_MARK = 1
    }
}
