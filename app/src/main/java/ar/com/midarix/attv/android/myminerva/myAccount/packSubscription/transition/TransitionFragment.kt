/*
 * Shows a waiting screen for a pack subscription and then opens the pack's web page in the
 * browser. onViewCreated reads the pack and an extras Bundle from the navigation arguments. It
 * then runs, in order: the optional shared-element setup, the entry animation, the toolbar, the
 * texts and the countdown. The texts depend on the pack's cart-product token status or, when it
 * has no cart credentials, on its pack status. The countdown or a tap on clickHere calls
 * goToWebDestination. Back, toolbar navigation and the return from the browser all use
 * transitionOrigin to choose between home and the subscriptions screen.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ar.com.midarix.attv.android.myminerva.Constants
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.databinding.FragmentTransitionBinding
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.extensions.runWithDelay
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.login.determineLoginMethod
import ar.com.midarix.attv.android.myminerva.models.AnalyticsScreenView
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.PackStatus
import ar.com.midarix.attv.android.myminerva.models.disney.CartProductTokenStatus
import ar.com.midarix.attv.android.myminerva.models.disney.PackCartProductModel
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.getPacksInformation
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransitionFragment : Fragment() {

    /**
     * Countdown length in milliseconds, set in startProgress from the configured number of
     * seconds.
     */
    private var periodTimer = 0L
    /**
     * Assigned only in startProgress. manualRedirection and onDestroy cancel it, so they expect
     * onViewCreated to have already run.
     */
    lateinit var timer: CountDownTimer
    /**
     * Advanced once per 100 ms tick and copied into spinnerTransition. For example, a 3 s
     * countdown gives about 30 ticks, so the bar ends near 29.
     */
    var progressStatus = 0
    /**
     * Starts as the pack url and is replaced by a non-blank cart-product URL in the UNLINKED
     * branch. A null or invalid value means the browser is never opened.
     */
    private var urlRedirect: String? = null
    private lateinit var viewDataBinding: FragmentTransitionBinding
    val viewModel by viewModel<TransitionViewModel>()
    private var namePack = ""
    /**
     * Read once when the fragment is constructed and inserted into the email and login messages.
     */
    private val emailOrNumberUser = Store.getString("email")
    val args: TransitionFragmentArgs by navArgs()
    private var packModel: PackModel? = null
    /**
     * Screen view waiting to be logged. The handlers fill it during setupTransitionUI, and
     * sendScreenViewToAnalytics sends it and clears it.
     */
    var analyticsScreenView: AnalyticsScreenView? = null
    /**
     * Created disabled and only enabled after it is registered in onViewCreated. Registering
     * against viewLifecycleOwner removes it together with the view.
     */
    private val onBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            navigateToSectionByTransitionOrigin()
        }
    }
    private var disneyTransition = false
    /**
     * Read once at construction. It chooses between the newToolbar/ottRedirectionTitle layout and
     * the classic toolbar with its texts.
     */
    private val ottV3FlagEnabled = ConfigManager.isFeatureFlagEnabled("OTTV3")
    private val imageLoader: ImageLoader by inject()
    /**
     * Replaced by the Bundle's "DisneyTransition" string when present.
     * "DisneyWebViewTransitionOrigin" makes every exit go to home instead of popping to
     * subscriptions.
     */
    private var transitionOrigin = "DEFAULT"
    private var starTransition = false
    /**
     * Set only after the browser is opened for the web-view origin, and consumed by onResume.
     */
    private var cameFromBrowser = false

    private fun getPack(): PackModel {
        return args.packModelOttTransition
    }

    private fun getBundle(): Bundle {
        return args.bundleOttTransition
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewDataBinding = FragmentTransitionBinding.inflate(inflater, container, false)
        viewDataBinding.lifecycleOwner = this
        viewDataBinding.viewmodel = viewModel
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The origin must be read before anything else because setupMaterialTransitionAnimation
        // and every later navigation decision depend on it.
        getBundle().getString("DisneyTransition")?.let { origin ->
            transitionOrigin = origin
            setupMaterialTransitionAnimation(origin)
        }
        // Animations hide or offset the views first, and setupTransitionUI fills them afterwards.
        // The delayed reveal therefore shows content that is already set.
        startAnimations()
        initActionbar()
        setupTransitionUI()
        initListener()
        startProgress()
        // Initialize callback to interact with the back pressed behavior once the view is created
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBack)
        onBack.isEnabled = true
        // Runs last because setupTransitionUI is what fills analyticsScreenView. Calling it
        // earlier would send nothing.
        sendScreenViewToAnalytics()
    }

    /**
     * Opening the browser pauses this fragment. When the user comes back from a web-view origin
     * launch, the flag sends them home instead of leaving them on this screen.
     */
    override fun onResume() {
        super.onResume()
        if (cameFromBrowser && transitionOrigin == "DisneyWebViewTransitionOrigin") {
            // The flag is cleared before navigating, so a later resume does not trigger home
            // navigation again.
            cameFromBrowser = false
            navigateToHome()
        }
    }

    /**
     * The pop is non-inclusive, so subscriptions_fragment stays and becomes the visible
     * destination.
     */
    private fun navigateToSectionByTransitionOrigin() {
        if (transitionOrigin == "DisneyWebViewTransitionOrigin") navigateToHome()
        else findNavController().popBackStack(R.id.subscriptions_fragment, false)
    }

    /**
     * Logs at most once per pending value. Clearing it makes further calls do nothing until a
     * handler sets a new one.
     */
    private fun sendScreenViewToAnalytics() {
        analyticsScreenView?.let {
            Analytics.logScreenViewEvent(it.activity, it.screenName)
            analyticsScreenView = null
        }
    }

    private fun setupTransitionUI() {
        // Default message, kept whenever the chosen branch below does not overwrite emailText.
        viewModel.emailText = getString(R.string.transition_disney_info_email, determineLoginMethod(), emailOrNumberUser)
        val packData = getPack().also { packModel = it }
        urlRedirect = packData.url
        namePack = packData.name
        // A pack with cartProductCredentials takes the token-status path.
        // handleCartProductTransition returns Unit, so the elvis branch only runs when the
        // credentials are null, and only then is the pack-status path used.
        packModel?.cartProductCredentials?.let { credentials -> packModel?.let { handleCartProductTransition(credentials, it) } } ?:
        packModel?.let {
            handleDisneyPacksTransition(it)
        }
    }

    private fun handleDisneyPacksTransition(pack: PackModel) {
        if (pack.isPackOtt) starTransition = true
        showPackActivation()
    }

    /**
     * Only LINKED and UNLINKED change the screen. Any other token status leaves the toolbar and
     * the default text from setupTransitionUI.
     */
    private fun handleCartProductTransition(packCartProductModel: PackCartProductModel, packModel: PackModel) {
        when (packCartProductModel.tokenStatus) {
            CartProductTokenStatus.LINKED -> {
                packModel.packAnalytics?.let {
                    analyticsScreenView =
                        AnalyticsScreenView(requireActivity(), it.transitionLinkedParamValue)
                }
                val transitionMessage =
                    getString(R.string.transition_user_with_pack, packModel.name)
                val transitionDescription = getString(R.string.transition_message_linked)
                // Replaces the analyticsScreenView assigned just above whenever packAnalytics
                // exists, so the mail-linked parameter is the one sent later. The direct log below
                // is sent right away in addition.
                logAnalyticsScreenViewEvent(true, packModel)
                Analytics.logScreenViewEvent(
                    requireActivity(),
                    "Transition_" + packModel.name
                )
                // The pack id is passed as the toolbar title, which is only shown when the OTTV3
                // flag is off.
                showTransitionsWithCredentials(
                    packModel.id,
                    packModel.imgTransition,
                    transitionMessage,
                    transitionDescription
                )
            }
            CartProductTokenStatus.UNLINKED -> {
                packModel.packAnalytics?.let {
                    analyticsScreenView =
                        AnalyticsScreenView(requireActivity(), it.transitionUnlinkedParamValue)
                }
                // A blank cart URL keeps the pack's own url as the redirect target.
                if (packCartProductModel.cartProductUrl.isNotBlank()) {
                    urlRedirect = packCartProductModel.cartProductUrl
                }

                if (ottV3FlagEnabled) {
                    viewDataBinding.textNoRedirection.text = getString(R.string.no_redirect_transition)
                    viewDataBinding.clickHere.text = getString(R.string.enter_here)
                    viewDataBinding.clickHere.isAllCaps = false
                }

                val transitionMessage = getString(R.string.message_transition_email)
                // A non-empty packContainer marks a combo, whose message omits the single pack
                // name.
                val transitionDescription =
                    if (packModel.packContainer.isNotEmpty())
                        getString(R.string.transition_message_unlinked_with_combo, determineLoginMethod(), emailOrNumberUser)
                    else
                        getString(R.string.transition_message_unlinked_with_pack, packModel.name, determineLoginMethod(), emailOrNumberUser)

                logAnalyticsScreenViewEvent(false, packModel)
                showTransitionsWithCredentials(
                    packModel.id,
                    packModel.imgTransition,
                    transitionMessage,
                    transitionDescription
                )
            }
            else -> {
                // No action needed for other statuses
            }
        }
    }

    /**
     * Only "PackActiveOrigin" sets anything. requestFeature is only allowed before the window's
     * decor view exists, so it is skipped once peekDecorView returns a view. Naming the content
     * view "shared_element_container" lets a shared element with that name morph into the whole
     * screen: 500 ms on enter and 850 ms on return.
     */
    private fun setupMaterialTransitionAnimation(origin: String) {
        if (origin == "PackActiveOrigin"){
            val activity = requireActivity()
            if (activity.window.peekDecorView() == null) activity.window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
            activity.findViewById<View>(android.R.id.content).transitionName = "shared_element_container"
            activity.setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
            activity.window.sharedElementEnterTransition = MaterialContainerTransform().apply {
                addTarget(android.R.id.content)
                duration = 500L
            }
            activity.window.sharedElementReturnTransition = MaterialContainerTransform().apply {
                addTarget(android.R.id.content)
                duration = 850L
            }
        }
    }

    /**
     * fold keeps the last pack whose name equals namePack and whose imgTransition is non-empty.
     * For example, two matches with images "a" then "b" yield "b". With no match the result is
     * null.
     */
    private fun getImage(): String? {
        return getPacksInformation().fold(
            null as String?,
            { acc, pack -> if (pack.name == namePack && pack.imgTransition != null && pack.imgTransition!!.isNotEmpty()) pack.imgTransition else acc }
        )
    }

    /**
     * The classic toolbar is always installed as the support action bar. The back listener is
     * attached only to the toolbar that the flag makes visible.
     */
    private fun initActionbar() {
        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(viewDataBinding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        if (ottV3FlagEnabled) {
            viewDataBinding.newToolbar.setNavigationOnClickListener {
                navigateToSectionByTransitionOrigin()
            }
        } else {
            viewDataBinding.toolbar.setNavigationOnClickListener {
                navigateToSectionByTransitionOrigin()
            }
        }
    }

    /**
     * The menu home item always pops to subscriptions, even for the web-view origin, unlike
     * navigateToSectionByTransitionOrigin.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                findNavController().popBackStack(R.id.subscriptions_fragment, false)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initListener() {
        // Tapping skips the rest of the countdown and redirects immediately.
        viewDataBinding.clickHere.setOnClickListener {
            if (disneyTransition) {
                Analytics.logEvent("Transition_Disney", "Action", "Enter_here")
            }
            manualRedirection() }
    }

    private fun startProgress() {
        progressStatus = 0
        // For example, a configured 5 means 5 × MS_IN_A_SEC milliseconds.
        periodTimer = ConfigManager.getProgressTimeDisney().toLong() * Constants.MS_IN_A_SEC //transform seconds to miliseconds
        timer = object : CountDownTimer(periodTimer, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // The bar is set before the increment, so the first tick shows 0.
                viewDataBinding.spinnerTransition.progress = progressStatus
                progressStatus++
            }

            // Cancelling inside onFinish is harmless here and leaves the timer stopped before the
            // redirect.
            override fun onFinish() {
                timer.cancel()
                goToWebDestination()
            }
        }.start()
    }

    /**
     * With a null or invalid URL nothing happens and the user stays on this screen. A valid URL
     * opens the browser. Navigation is then either postponed to onResume (web-view origin) or done
     * at once by popping to subscriptions.
     */
    private fun goToWebDestination() {
        urlRedirect?.let {
            if (URLUtil.isValidUrl(it)) {
                Utils.runWithBrowser(requireContext(), it)
                if (transitionOrigin == "DisneyWebViewTransitionOrigin") {
                    cameFromBrowser = true
                } else findNavController().popBackStack(R.id.subscriptions_fragment, false)
            }
        }
    }

    private fun manualRedirection() {
        // Cancelling first stops a later onFinish from opening the browser a second time.
        timer.cancel()
        goToWebDestination()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so onFinish cannot redirect after the fragment is gone.
        timer.cancel()
    }

    /**
     * An explicit non-blank image wins. Otherwise getImage looks one up by namePack, and if both
     * are missing no image is loaded.
     */
    private fun loadImageAndColor(transitionImage: String? = null) {
        (if (transitionImage.isNullOrBlank()) getImage() else transitionImage)?.let {
            imageLoader.load(viewDataBinding.mainImage, it)
        }

        packModel?.let { pack ->
            when {
                // A Disney pack with the flag on gets the Disney gradient, and a non-Disney single
                // pack gets the Star gradient. Combos and Disney packs with the flag off keep the
                // layout's drawable.
                pack.isDisney() && ottV3FlagEnabled -> viewDataBinding.spinnerTransition.apply {
                    progressDrawable = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.gradient_spinner_disney
                    )
                }
                !pack.isDisney() && pack.packContainer.isEmpty() -> viewDataBinding.spinnerTransition.apply {
                    progressDrawable = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.gradient_spinner_star
                    )
                }
                else -> {
                    // No action needed
                }
            }
        }
    }

    /**
     * The flag on shows namePack in newToolbar and ignores toolbarTitle. The flag off puts
     * toolbarTitle on the classic toolbar. emailText set here replaces the default from
     * setupTransitionUI.
     */
    private fun showTransitionsWithCredentials(
        toolbarTitle: String?,
        imgTransition: String?,
        screenTitle: String,
        screenMessage: String
    ) {
        viewDataBinding.redirectionTitle.text = screenTitle
        if (ottV3FlagEnabled) {
            viewDataBinding.toolbar.setIsVisible(false)
            viewDataBinding.newToolbar.setIsVisible(true)
            viewDataBinding.newToolbarTitle.text = namePack
        } else {
            viewDataBinding.newToolbar.setIsVisible(false)
            viewDataBinding.toolbarTitle.setIsVisible(false)
            viewDataBinding.toolbar.title = toolbarTitle
        }
        viewModel.emailText = screenMessage
        loadImageAndColor(imgTransition)
    }

    private fun showPackActivation() {
        if (ottV3FlagEnabled) {
            viewDataBinding.toolbar.setIsVisible(false)
            viewDataBinding.newToolbarTitle.text = namePack
            viewDataBinding.newToolbar.visibility = View.VISIBLE
        } else {
            viewDataBinding.newToolbar.setIsVisible(false)
            viewDataBinding.toolbarTitle.setIsVisible(false)
            viewDataBinding.toolbar.title = getString(R.string.email_pack_name, namePack)
        }

        // This path never shows the pack image view; only mainImage is filled by
        // loadImageAndColor.
        viewDataBinding.mainImagePack.setIsVisible(false)

        loadImageAndColor()
        when (packModel?.packStatus) {
            PackStatus.LINKED -> {
                packModel?.let {
                    // A combo gets the combo description, and a single pack gets a description
                    // naming it. Both use the same title and then queue the mail-linked screen
                    // view.
                    if (!it.packContainer.isEmpty()) {
                        viewDataBinding.redirectionTitle.text =
                            getString(R.string.transition_description_active_user)
                        viewModel.emailText =
                            getString(R.string.email_pack_description_combo_linked)
                    } else {
                        viewDataBinding.redirectionTitle.text =
                            getString(R.string.transition_description_active_user)
                        viewModel.emailText = getString(R.string.transition_description, namePack)
                    }
                    logAnalyticsScreenViewEvent(true, it)
                }
            }
            PackStatus.UNLINKED -> {
                packModel?.let {
                    // Combos are labelled "Star+" instead of by the pack name.
                    val packNameToDisplay =
                        if (!it.packContainer.isEmpty()) "Star+" else namePack
                    // Disney content takes precedence over the flag branches and queues no screen
                    // view here.
                    if (getBundle().getBoolean("isDisneyContent", false)) {
                        viewDataBinding.redirectionTitle.text =
                            getString(R.string.transition_disney_title_content)
                        viewModel.emailText =
                            getString(R.string.transition_disney_description_content, packNameToDisplay)
                    } else {
                        // With the flag on, emailText is not changed, so the default from
                        // setupTransitionUI stays bound. The classic title and email label are
                        // hidden in favour of ottRedirectionTitle.
                        if (ottV3FlagEnabled) {
                            viewDataBinding.textNoRedirection.text = getString(R.string.no_redirect_transition)
                            viewDataBinding.clickHere.text = getString(R.string.enter_here)
                            viewDataBinding.clickHere.isAllCaps = false
                            viewDataBinding.ottRedirectionTitle.setIsVisible(true)
                            viewDataBinding.redirectionTitle.setIsVisible(false)
                            viewDataBinding.emailLabel.setIsVisible(false)
                        } else {
                            viewModel.emailText = getString(R.string.transition_message_mail, determineLoginMethod(), emailOrNumberUser)
                            viewDataBinding.redirectionTitle.text = getString(
                                R.string.transition_disney_redirection_title,
                                (if (it.packContainer.isEmpty()) namePack else "Star+")
                            )
                        }
                        logAnalyticsScreenViewEvent(false, it)
                    }
                }
            }
            else -> {
                // No action needed for other statuses
            }
        }
    }

    /**
     * Entries from email or banner play a staggered slide-up. Any other entry hides the content
     * and reveals it after a delay.
     */
    private fun startAnimations() {
        if (getBundle().getBoolean("from_email", false) || getBundle().getBoolean("from_banner", false)) {
            animateEnterFromWaitEmail()
        } else {
            animateEnterFromDisneySubscription()
        }
    }

    private fun animateEnterFromDisneySubscription() {
        viewDataBinding.ottRedirectionTitle.setIsVisible(false)
        viewDataBinding.redirectionTitle.setIsVisible(false)
        viewDataBinding.spinnerTransition.setIsVisible(false)
        viewDataBinding.linearLayout.setIsVisible(false)
        viewDataBinding.emailLabel.setIsVisible(false)

        // After 1200 ms the hidden views come back. With the flag on, spinnerTransition's vertical
        // bias is moved to 0.35 instead of showing the email label and classic title.
        runWithDelay(1200L) {
            if (ottV3FlagEnabled) {
                viewDataBinding.ottRedirectionTitle.setIsVisible(true)
                val constraintSet = ConstraintSet()
                constraintSet.clone(viewDataBinding.disneyTransitionConstraint)
                constraintSet.setVerticalBias(R.id.spinner_transition, 0.35f)
                constraintSet.applyTo(viewDataBinding.disneyTransitionConstraint)
            } else {
                animateSlideUpFade(viewDataBinding.emailLabel)
                viewDataBinding.emailLabel.setIsVisible(true)
                viewDataBinding.redirectionTitle.setIsVisible(true)
            }

            animateSlideUpFade(viewDataBinding.spinnerTransition)
            animateSlideUpFade(viewDataBinding.linearLayout)
            viewDataBinding.spinnerTransition.setIsVisible(true)
            viewDataBinding.linearLayout.setIsVisible(true)
        }
    }

    /**
     * Offsets of 0, 0, 100, 200, 300 and 400 ms make the views rise one after another from image
     * to buttons, while the container fades in after 300 ms.
     */
    private fun animateEnterFromWaitEmail() {
        animateFadeIn(viewDataBinding.disneyTransitionConstraint)
        animateSlideUp(viewDataBinding.mainImage)
        animateSlideUp(viewDataBinding.mainImagePack)
        animateSlideUp(viewDataBinding.redirectionTitle, startOffset = 100)
        animateSlideUp(viewDataBinding.emailLabel, startOffset = 200)
        animateSlideUp(viewDataBinding.spinnerTransition, startOffset = 300)
        animateSlideUp(viewDataBinding.linearLayout, startOffset = 400)
    }

    private fun animateSlideUp(view: View, startOffset: Long = 0) {
        // Duration and offset here override whatever the slide_up resource defines.
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up).apply {
            duration = 400L
            this.startOffset = startOffset
        }
        view.startAnimation(animation)
    }

    private fun animateSlideUpFade(view: View) {
        // Uses the slide_up_fade resource's own timing unchanged.
        view.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up_fade))
    }

    private fun animateFadeIn(view: View) {
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in).apply {
            duration = 400L
            startOffset = 300L
        }
        view.startAnimation(animation)
    }

    private fun navigateToHome() {
        Router(requireActivityAsAppCompatActivity()).goToHome(requireActivity())
    }

    /**
     * Only queues the screen view for sendScreenViewToAnalytics and replaces any value already
     * pending. A true isCredential picks transitionFromMailLiked, otherwise
     * transitionFromMailUnLiked. Nothing is queued when packAnalytics is null.
     */
    private fun logAnalyticsScreenViewEvent(isCredential: Boolean, packModel: PackModel) {
        packModel.packAnalytics?.let {
            val transitionParamValue = if (isCredential) it.transitionFromMailLiked
            else it.transitionFromMailUnLiked
            analyticsScreenView = AnalyticsScreenView(requireActivity(), transitionParamValue)
        }
    }
}
