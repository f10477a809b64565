/*
 * Shows a pack offer built from the PackModel in the launching intent (image, promo or plain
 * title, price subtitle, terms checkbox) and lets the user request a cart product for it. onCreate
 * sets up window transitions before super.onCreate, then inflates the binding, copies the intent
 * extras into fields, fills the UI from those fields, registers observers and listeners, and
 * finally morphs a placeholder into the subscribe button. A subscribe tap builds the legal text
 * and opens either a plain confirm dialog or a PIN dialog, and confirming calls
 * viewModel.cartProduct with the pack token and product id. The observers turn the loading, data
 * and error results into a spinner overlay, navigation to the transition screen, or an error
 * overlay that finishes the activity. The back and finish overrides choose exit animations and may
 * reopen MyAccountActivity.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.disney.subscription

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.transition.TransitionManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import ar.com.midarix.attv.android.myminerva.MyAccountActivity
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.databinding.ActivityPackSubscriptionBinding
import ar.com.midarix.attv.android.myminerva.extensions.runWithDelay
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.models.AnalyticsScreenView
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.myAccount.oldSubscriptions.landing.PackOldLanding
import ar.com.midarix.attv.android.myminerva.repository.retrofit.DisneyPacksAPI
import ar.com.midarix.attv.android.myminerva.useCase.PacksCartProductValidationResult
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.goToTransitionScreen
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import com.google.android.material.transition.platform.MaterialArcMotion
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.squareup.picasso.Picasso
import org.koin.androidx.viewmodel.ext.android.viewModel

class PackSubscriptionActivity : BaseActivity() {
    /**
     * Resolved lazily through Koin, and also bound to the layout in initBaseView.
     */
    val viewModel: PackSubscriptionViewModel by viewModel()
    private lateinit var viewDataBinding: ActivityPackSubscriptionBinding
    private var landingData: PackOldLanding? = null

    private var packModel: PackModel? = null
    private val tag = "PackSubscription"

    /**
     * First argument of every CartProductParams; each cartProduct call is wrapped in a let on it,
     * so a pack without a token makes confirming and retrying do nothing.
     */
    private var disneyCredentialsToken: String? = null
    private var duration: String? = null

    private var price = -1F
    private var realPrice = -1F

    /**
     * Holds the spinner overlay returned by showCustomProgress so the false branch of the
     * showSpinner observer can close that same view.
     */
    private var progress: ViewGroup? = null
    /**
     * Kept in a field so the error overlay's own button can close it before finishing the
     * activity.
     */
    var errorProgress: ViewGroup? = null

    /** Email del usuario y origen de la navegación */
    private var email: String? = ""
    private var origin: String? = ""

    /**
     * Set only on the SubscriptionFragment back path, just before finish, so finish picks the
     * slide animation instead of the zoom one.
     */
    private var backPressed = false
    /**
     * Refreshed from the stored login model on every subscribe tap, so it follows the account
     * selected at that moment.
     */
    private var requiresPin = false

    /**
     * Read after the delayed transition: null, empty or any value other than "subscriptionNoPrice"
     * and "cancelSubscription" leaves the subscribe button visible.
     */
    private var flagStatus: String? = ""
    /**
     * Stays empty when the intent carries no pack; the subscribe click needs it to be non-empty,
     * and only the exact value "Disney+" reveals the more-info link.
     */
    private var packName = ""
    private var packSlogan = ""
    /**
     * Product pid sent as the second CartProductParams argument; it stays empty if the pack has no
     * offer.
     */
    private var ppid = ""

    companion object {
        /**
         * The pack is nested in a Bundle under "BundlePack"/"packModel", the keys
         * getPackInformation reads back; no origin or flagStatus extra is added, so those stay
         * null for this entry point.
         */
        fun start(context: Context, packModel: PackModel) {
            val intent = Intent(context, PackSubscriptionActivity::class.java)
            intent.putExtra("BundlePack", Bundle().apply {
                putParcelable("packModel", packModel)
            })
            context.startActivity(intent)
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first because window.requestFeature must be called before any content is set, and
        // setContentView happens in initBaseView.
        setupTransitionAnimations()
        super.onCreate(savedInstanceState)
        initBaseView()
        initActionbar()
        // The extras must be copied into fields before setupUi reads packName, landingData and
        // packModel from them.
        getIntentExtras()
        setupUi()
        setObservers()
        initListeners()
        runDelayedTransition()

        setAnalyticsScreenView(AnalyticsScreenView(this, "DisneySubscription"))
    }

    private fun initActionbar() {
        setSupportActionBar(viewDataBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
    }

    @SuppressLint("GestureBackNavigation")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar arrow goes through onBackPressed so it gets the same origin handling as the
        // system back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Obtiene el origen y el estado desde el intent y luego la información del pack
     */
    private fun getIntentExtras() {
        try {
            // A missing key gives null rather than an exception, and a null origin or flagStatus
            // selects the default back behaviour and a visible button.
            origin = intent?.getStringExtra("origin")
            flagStatus = intent?.getStringExtra("flagStatus")
        } catch (e: Exception) {
            Log.e(tag, "No viene desde disney subscripcion.")
        }
        getPackInformation()
    }

    private fun getPackInformation() {
        // This is let rather than ?.let, so the block also runs when the bundle or parcelable is
        // missing; the null check inside then leaves every field at its default.
        intent.getBundleExtra("BundlePack")?.getParcelable<PackModel>("packModel").let {
            if (it != null) {
                packModel = it
                landingData = it.oldLanding
                disneyCredentialsToken = it.token

                // Offer fields are copied only when the pack has an offer, otherwise ppid keeps
                // its empty default.
                it.offerModel?.let { offerModel ->
                    price = offerModel.price
                    realPrice = offerModel.realPrice
                    duration = offerModel.duration
                    ppid = offerModel.productPid
                }

                packName = it.name
                packSlogan = it.getPackSlogan(this)
            }
        }
    }

    private fun initBaseView() {
        viewDataBinding = ActivityPackSubscriptionBinding.inflate(layoutInflater)
        setContentView(viewDataBinding.root)
        viewDataBinding.viewmodel = viewModel
        viewDataBinding.lifecycleOwner = this
    }

    private fun runDelayedTransition() {
        /** Transición diferida hacia el botón de suscripción */
        600L.runWithDelay {
            /** Material Container Transform Magic */
            MaterialContainerTransform().apply {
                startView = viewDataBinding.transitionView
                endView = viewDataBinding.subscribeButton
                // Inside apply, the transform is the closest receiver, so this sets the
                // transform's duration and not the activity's duration field.
                duration = 400L
                addTarget(endView)
                pathMotion = MaterialArcMotion()
                scrimColor = Color.TRANSPARENT
            }.also {
                TransitionManager.beginDelayedTransition(viewDataBinding.disneySubscriptionConstraint, it)
            }

            viewDataBinding.transitionView.setIsVisible(false)
            if (flagStatus.isNullOrEmpty()) {
                viewDataBinding.subscribeButton?.setIsVisible(true)
            } else {
                if (flagStatus == "subscriptionNoPrice" || flagStatus == "cancelSubscription") {
                    viewDataBinding.subscribeButton?.setIsVisible(false)
                } else {
                    viewDataBinding.subscribeButton?.setIsVisible(true)
                }
            }
        }
    }

    /**
     * Prepara el Material Container Transform Magic
     */
    private fun setupTransitionAnimations() {
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        // The whole content root is the shared element: it morphs in over 900 ms on enter and back
        // over 850 ms on return.
        findViewById<View>(android.R.id.content).transitionName = "shared_element_container"
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementEnterTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 900L
        }

        window.sharedElementReturnTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 850L
        }
    }

    /** Componentes UI */
    @SuppressLint("SetTextI18n")
    private fun setupUi() {
        // The subscribe click ignores taps while this stored email is null or empty.
        email = Store.getString("email")
        setupMoreInfoOrQuestion()

        // The image comes from the old landing data, so a pack without oldLanding gets no image
        // URI.
        Picasso.get().load(landingData?.imgUri).into(viewDataBinding.mainImage)

        // Title and subtitle are filled only when a pack was read; otherwise the layout keeps its
        // own texts.
        packModel?.let { pack ->
            setLandingTitle(pack)
            setLandingSubtitle(pack)
        }

        // Passes packName even when it is still empty because no pack was found.
        viewModel.setPackTitle(packName)
    }

    /** Valida la promoción para mostrar los textos correspondientes al título principal */
    private fun setLandingTitle(pack: PackModel) {
        if (pack.hasPromo()) {
            // The promo title swaps DAYS_ID for the offer duration, so "DAYS_ID días gratis" with
            // duration "30" shows "30 días gratis"; with no offer, newStr becomes null and the
            // TextView shows nothing.
            pack.oldLanding?.landingTitlePromo?.let { str ->
                var newStr: String? = str
                if (str.contains("DAYS_ID")) {
                    newStr = packModel?.offerModel?.let { str.replace("DAYS_ID", it.duration) }
                }
                viewDataBinding.enjoyDisney.text = newStr
            }
        } else {
            pack.oldLanding?.landingTitle?.let {
                viewDataBinding.enjoyDisney.text = it
            }
        }
    }

    /** VAlida el precio y ponerlo en el subtítulo */
    private fun setLandingSubtitle(pack: PackModel) {
        pack.oldLanding?.landingSubtitle?.let {
            var str = it
            // PRICE_ID becomes getPrice() as text, or the literal "null" when the pack or its
            // price is missing; the result goes to the view model rather than straight to a view.
            if (str.contains("PRICE_ID")) {
                str = it.replace("PRICE_ID", packModel?.getPrice()?.toString() ?: "null")
            }
            viewModel.setPriceText(str)
        }
    }

    private fun setupMoreInfoOrQuestion() {
        // Only an exact "Disney+" shows the link and separator; for any other name their
        // visibility stays as the layout sets it.
        if (packName == "Disney+") {
            viewDataBinding.textMoreInfo.setVisible(true)
            viewDataBinding.separator.setVisible(true)
        }
    }

    @SuppressLint("Recycle")
    private fun initListeners() {
        viewDataBinding.termsConditions.setOnClickListener {
            Analytics.logEvent(
                "Subscription",
                "Action",
                "TYC"
            )
            packModel?.termsConditionUrl?.let {
                Utils.runWithBrowser(this, it)
            }
        }

        viewDataBinding.checkTermsConditions.setOnCheckedChangeListener { _, isChecked ->
            viewDataBinding.subscribeButton.isEnabled = isChecked
        }

        viewDataBinding.legal.setOnClickListener {
            // The legal link only acts for Disney-group packs, and the configured URL falls back
            // to FlowURL.midaRixURL.
            if (packModel?.isDisneyGroup() == true) {
                val legalUrl = ConfigManager.config.flowUrl?.legalUrl
                    ?: FlowURL.midaRixURL
                Utils.runWithBrowser(this, legalUrl)
            }
        }

        viewDataBinding.textMoreInfo.setOnClickListener {
            val disneySubscriptionUrl = ConfigManager.config.flowUrl?.disneySubscriptionUrl
                ?: FlowURL.midaRixURL
            Utils.runWithBrowser(this, disneySubscriptionUrl)
        }

        viewDataBinding.subscribeButton.setOnClickListener {
            /** No se puede dar click si solo aparece el delayed transition (sin informacion), porque no existe packName */
            if (packName.isNotEmpty() && !email.isNullOrEmpty()) {
                val hasPromo = packModel?.hasPromo() ?: false
                requiresPin = Store.getStoredLoginModelOrDefault().lastSelectedAccount.requiresPin
                // Promo packs use legalWithPromo and others legalWithoutPromo, each falling back
                // to the generic subscription_pack_legal string.
                var legal = if (hasPromo) {
                    packModel?.legalWithPromo ?: getString(R.string.subscription_pack_legal)
                } else {
                    packModel?.legalWithoutPromo ?: getString(R.string.subscription_pack_legal)
                }
                // EMAIL_ID is filled with the email read again from Store, and PRICE_ID as in the
                // subtitle, so "Cobro PRICE_ID a EMAIL_ID" with price 999 becomes "Cobro 999.0 a"
                // followed by the stored email when getPrice returns a Float.
                if (legal.contains("EMAIL_ID")) {
                    legal = legal.replace("EMAIL_ID", Store.getString("email"))
                }
                if (legal.contains("PRICE_ID")) {
                    legal = legal.replace("PRICE_ID", packModel?.getPrice()?.toString() ?: "null")
                }

                // The dialog chosen depends on requiresPin, but both confirm paths send the same
                // cartProduct request.
                if (requiresPin) {
                    dialogWithPin(packName, legal)
                } else {
                    dialogNoPin(packName, legal)
                }
            }
        }
    }

    private fun dialogNoPin(packName: String, message: String) {

        // The PIN value in the event is 0 for this dialog and 1 for the PIN dialog.
        logSubscriptionEvent(packName, 0)

        val title = getString(R.string.subscription_to_pack_name, packName)
        val textAffirmative = getString(R.string.confirm_uppercase).uppercase()
        val textCancel = getString(R.string.button_downloads_cancel).uppercase()

        Utils.showDialog(
            this,
            message,
            title,
            textAffirmative,
            {
                Analytics.logEvent(
                    "Subscription",
                    "Modal",
                    "Confirm"
                )
                // Confirming only starts the request; its outcome reaches the screen through the
                // cartProductData observer.
                disneyCredentialsToken?.let {
                    viewModel.cartProduct(
                        DisneyPacksAPI.CartProductParams(it, ppid)
                    )
                }
            },
            textCancel,
            {
                Analytics.logEvent(
                    "Subscription",
                    "Modal",
                    "Cancel"
                )
            })
    }

    private fun dialogWithPin(packName: String, message: String) {

        logSubscriptionEvent(packName, 1)

        val title = getString(R.string.subscription_to_pack_name, packName)

        val callback = object : ar.com.midarix.attv.android.myminerva.utils.Callback {
            // onResume is the confirm path of the parental dialog and repeats the no-PIN confirm
            // logic; onReject only logs the cancel.
            override fun onResume() {
                Analytics.logEvent(
                    "Subscription",
                    "Modal",
                    "Confirm"
                )
                disneyCredentialsToken?.let {
                    viewModel.cartProduct(
                        DisneyPacksAPI.CartProductParams(it, ppid)
                    )
                }
            }

            override fun onReject() {
                Analytics.logEvent(
                    "Subscription",
                    "Modal",
                    "Cancel"
                )
            }
        }
        Utils.showParentalDialog(
            this,
            title,
            message + getString(R.string.subscription_pack_pin),
            callbacks = callback
        )
    }

    private fun goToDisneyTransition() {
        // Hands over packModel after the observer has stored cartProductCredentials on it.
        goToTransitionScreen(activity = this, packModel = packModel)
    }

    private fun setObservers() {
        // true creates an overlay and keeps it in progress, false closes whatever overlay was
        // stored; each value is posted by the cartProductData observer below.
        viewModel.showSpinner.observe(this) {
            if (it) {
                progress = Utils.showCustomProgress(
                    this,
                    true,
                    imgResource = R.raw.spinner,
                    txtResource = getString(R.string.subscription_cart_product_loading_message),
                    isButtonEnabled = false
                )
            } else {
                progress?.let { p ->
                    Utils.closeProgress(this, p)
                }
            }
        }

        viewModel.cartProductData.observe(this) {
            when (it) {
                /** Interceptamos el loading del usecase para mostrar el progress */
                is PacksCartProductValidationResult.PacksStatusLoading -> {
                    viewModel.showSpinner.postValue(true)
                }
                is PacksCartProductValidationResult.CartProductData -> {
                    viewModel.showSpinner.postValue(false)
                    // Credentials go onto the pack before navigating so the transition screen
                    // receives them with it.
                    packModel?.cartProductCredentials = it.packData
                    goToDisneyTransition()
                }
                is PacksCartProductValidationResult.CartProductError -> {
                    viewModel.showSpinner.postValue(false)
                    // Shows code A801 in a blocking overlay whose button closes the overlay and
                    // then finishes this activity.
                    errorProgress = getString(R.string.error_msg_try_later_code, "A801").let { msg ->
                        Utils.showCustomProgress(
                            this,
                            false,
                            txtResource = msg,
                            isButtonEnabled = true,
                            btnClickListener = {
                            errorProgress?.let {
                                Utils.closeProgress(this, it)
                            }
                            finish()
                        })
                    }
                }
            }
        }

        // A separate stream of error codes: "A800" offers a retry, any other code gets a
        // single-button dialog.
        viewModel.cartProductErrorResponseLiveData.observe(this) {
            showSubscriptionError(it)
        }
    }

    private fun showSubscriptionError(error: String) {
        if (error == "A800") {
            showErrorDialogWithRetry()
        } else {
            showErrorDialog()
        }
    }

    private fun showErrorDialog() {
        // This message always shows code A801, whatever code arrived.
        val message = getString(R.string.subscription_disney_error_message, "A801")
        val title = getString(R.string.subscription_disney_error_title)
        val textAffirmative = getString(R.string.accept_uppercase)
        Utils.showDialog(
            this,
            message,
            title,
            textAffirmative,
            {},
            "",
            {})
    }

    private fun showErrorDialogWithRetry() {
        val message = getString(R.string.subscription_disney_error_message, "A800")
        val title = getString(R.string.subscription_disney_error_title)
        val textAffirmative = getString(R.string.retry_uppercase)

        val textCancel = getString(R.string.accept_uppercase)
        Utils.showDialog(
            this,
            message,
            title,
            textAffirmative,
            {
                // The retry sends the same token and ppid again, and the result goes through the
                // same observers.
                disneyCredentialsToken?.let {
                    viewModel.cartProduct(
                        DisneyPacksAPI.CartProductParams(it, ppid)
                    )
                }
            },
            textCancel,
            {})
    }

    private fun logSubscriptionEvent(packValue: String, pinValue: Long) {
        val logBundle = Bundle()
        logBundle.putString("Action", "Subscribe")
        logBundle.putString("Pack", packValue)
        logBundle.putLong("PIN", pinValue)
        // One "Subscription" event carries the action, pack name and PIN flag together.
        Analytics.logEvent("Subscription", logBundle)
    }

    override fun finish() {
        super.finish()
        // The exit animation is chosen right after super.finish: a banner launch or the
        // SubscriptionFragment back path slides down, and any other exit zooms out.
        if (intent.getBooleanExtra("from_banner", false) || backPressed) {
            overridePendingTransition(
                R.anim.slide_in_up_fade,
                R.anim.slide_out_down_fade
            )
        } else {
            overridePendingTransition(R.anim.zoom_out_fade, R.anim.zoom_in_fade)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs on configuration changes while the Koin view model survives, so the
        // subscription use case is reset then too.
        viewModel.resetSubscriptionUseCase()
    }

    override fun onBackPressed() {
        // Only the "SubscriptionFragment" origin reopens MyAccountActivity on its subscription
        // tab; a null, empty or other origin uses the default back behaviour.
        if (origin.isNullOrEmpty()) {
            super.onBackPressed()
        } else {
            when (origin) {
                "SubscriptionFragment" -> {
                    startActivity(Intent(this@PackSubscriptionActivity, MyAccountActivity::class.java)
                        .putExtra("ShowSubscriptionTab", true))
                    backPressed = true
                    finish()

                }
                else -> super.onBackPressed()
            }
        }
    }
}
