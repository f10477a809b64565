/*
 * Runs the convergent login screen: it inflates the view binding, wires input checks and button
 * listeners, and reacts to LoginAction values and error-state LiveData from
 * LoginConvergentViewModel. Each login request arrives through loginAction and takes one of three
 * paths: a recaptcha-backed login, an IdP login through FRUser with a request interceptor, or a
 * direct login without IdP. IdP results come back through onSuccess and onCallbackReceived, which
 * read the email and password back from the text fields and pass them to the view model. Every
 * error screen reuses the single idpEmptyState view, and each setup replaces the params set by the
 * one before it. onCreate must assign the binding first, because every listener and observer reads
 * it.
 */
package ar.com.midarix.attv.android.myminerva.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.ActivityLoginConvergentBinding
import ar.com.midarix.attv.android.myminerva.extensions.cleanSpaces
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.login.credentialManager.LoginAction
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.utils.setIsVisible
import ar.com.midarix.attv.android.myminerva.viewmodel.LoginConvergentViewModel
import ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView
import ar.com.midarix.attv.android.myminerva.widgets.ErrorCodes
import com.google.android.material.textfield.TextInputLayout
import org.forgerock.android.auth.FRUser
import org.forgerock.android.auth.Node
import org.forgerock.android.auth.RequestInterceptorRegistry
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Login activity built on BaseLoginActivity. It supplies the convergent URLs, dialogs and autofill
 * manager through overrides, and acts as the FRUser listener for onSuccess and onCallbackReceived.
 */
class LoginConvergentActivity : BaseLoginActivity() {
    /**
     * Assigned first thing in onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException, so no helper below may run before that assignment.
     */
    private lateinit var loginConvergentActivityBinding: ActivityLoginConvergentBinding
    /**
     * Koin delegate that resolves the view model on first access. The base class reads it through
     * the overridden property.
     */
    override val viewModel: LoginConvergentViewModel by viewModel()

    private var error: String? = null
    private var isEmail = false
    /**
     * True while the combined invalid-credentials state is on screen. A field gaining focus checks
     * this flag so the state is cleared once, not on every focus change.
     */
    private var isInvalidCredentialsErrorShown = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginConvergentActivityBinding = ActivityLoginConvergentBinding.inflate(layoutInflater)
        setContentView(loginConvergentActivityBinding.root)
        // Init handling ViewModel.loginAction
        observeLoginAction()


        // observeLoginAction is registered just above, so the LoginAction values that autoSignIn
        // leads to are handled by that observer.
        viewModel.autoSignIn(this)
        setupFragmentResultListener()
        setBackPressed()
        // Hands the root layout and both text fields to the base class.
        setRootLayoutAndEditTexts(
            loginConvergentActivityBinding.rootLayoutLogin,
            loginConvergentActivityBinding.txtEmail,
            loginConvergentActivityBinding.txtPassword
        )
        initLoginErrorObserver()
        initHandlerEvents()
        setListeners(
            loginConvergentActivityBinding.txtPasswordlLayout,
            loginConvergentActivityBinding.btnLogin,
            loginConvergentActivityBinding.txtForgotUser,
            loginConvergentActivityBinding.txtForgotPassword
        )
        checkIntents()
        setValidations()
        setEmailLayoutListener(loginConvergentActivityBinding.txtEmailLayout)
        setDeviceAndOtpVisibility(loginConvergentActivityBinding.otpGroup, loginConvergentActivityBinding.idDispositive, loginConvergentActivityBinding.numberVersion)
        setupClickListeners()
        setupEmptyState()
        setupObservers()

        // When the launching intent carries GOTO_ACTIVATION_FRAGMENT as true, the activation
        // fragment opens. This happens after every listener and observer is set up. A missing
        // extra or false leaves the plain login form.
        intent.extras?.let {
            val activationClaims = it.getBoolean(GOTO_ACTIVATION_FRAGMENT, false)
            if (activationClaims) {
                goToActivationFragment()
            }
        }
    }

    /**
     * Turns each LoginAction emitted by the view model into UI work. The three login branches fill
     * the fields first, because onSuccess, setCredentials and the fragment result listener read
     * the credentials back from the EditTexts rather than from the action.
     */
    private fun observeLoginAction() {
        viewModel.loginAction.observe(this) { action ->
            when (action) {
                is LoginAction.LoginWithRecaptcha -> {
                    loginConvergentActivityBinding.txtEmail.setText(action.userName)
                    loginConvergentActivityBinding.txtPassword.setText(action.password)
                    // Takes focus off the fields inside both layouts. This can fire the focus-loss
                    // checks set up in setValidations before the login starts.
                    clearTextFieldsFocus()
                    viewModel.showSpinner()
                    // Ends any current FRUser session and removes stored tokens before the new
                    // attempt. It does this only when the IdP flag is enabled.
                    doIdpLogout()
                    viewModel.executeLoginAction(
                        ignoreErrorsEnabled = ignoreErrorsEnabled,
                        notIgnoreErrorsEnabled = notIgnoreErrorsEnabled
                    )
                }
                is LoginAction.LoginWithIdp -> {
                    loginConvergentActivityBinding.txtEmail.setText(action.userName)
                    loginConvergentActivityBinding.txtPassword.setText(action.password)
                    clearTextFieldsFocus()
                    viewModel.showSpinner()
                    doIdpLogout()
                    // The interceptor is registered before FRUser.login so that the login requests
                    // pass through it. A new one is registered each time this action arrives.
                    RequestInterceptorRegistry.getInstance().register(QueryParamsAndHeaderRequestInterceptor())
                    // This activity is the listener here, so the SDK's results come back through
                    // onSuccess or onCallbackReceived.
                    FRUser.login(applicationContext, this)
                }
                is LoginAction.Login -> {
                    loginConvergentActivityBinding.txtEmail.setText(action.userName)
                    loginConvergentActivityBinding.txtPassword.setText(action.password)
                    clearTextFieldsFocus()
                    viewModel.showSpinner()
                    // The plain path calls the view model directly. It skips doIdpLogout and the
                    // FRUser SDK.
                    viewModel.loginWithOutIdp(action.userName, action.password, false)
                }
                is LoginAction.AskUserAutofillService -> {
                    // The autofill-service settings screen exists only from API 26 (O). On older
                    // devices this action does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        with(Intent(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE)) {
                            // The package URI names this app, so the system picker asks about this
                            // app's autofill service.
                            data = Uri.parse("package:${this@LoginConvergentActivity.applicationContext.packageName}")
                            startActivity(this)
                        }
                    }
                }
                is LoginAction.ErrorPasswordTooShort -> {
                    // The minimum length carried by the action is formatted into the inline
                    // password error.
                    setErrorInInputLayoutWithoutIcon(
                        loginConvergentActivityBinding.txtPasswordlLayout,
                        getString(R.string.login_wrong_password, action.minLength)
                    )
                }
            }
        }
    }

    /**
     * Back handling. When a fragment in fragmentContainer is visible, back clears the inputs and
     * removes that fragment, so the user stays on login. When there is no fragment, or it is
     * hidden, back goes to PreLoginActivity.
     */
    private fun setBackPressed() {
        onBackPressedDispatcher.addCallback(this, true) {
            supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.let { fragment ->
                if (fragment.isVisible) {
                    clearInputFields()
                    supportFragmentManager.beginTransaction()
                        .remove(fragment)
                        .commit()
                } else {
                    goToPreLogin()
                }
            } ?: run {
                goToPreLogin()
            }
        }
    }

    /**
     * Listens for the "webViewBackKey" result. Only a bundle with backPressedPG set to true
     * retries the IdP login. It uses the stored flowIdpToken, an empty access token, and params
     * built from the current fields. A missing flag defaults to false and nothing happens.
     */
    private fun setupFragmentResultListener() {
        supportFragmentManager.setFragmentResultListener(
            "webViewBackKey",
            this
        ) { _: String, bundle: Bundle ->
            if (bundle.getBoolean("backPressedPG", false)) {
                viewModel.showSpinner()
                val loginParam = createLoginParams(
                    loginConvergentActivityBinding.txtEmail.text.toString(),
                    loginConvergentActivityBinding.txtPassword.text.toString()
                )
                viewModel.idpLogin(Store.getString("flowIdpToken"), "", loginParam)
            }
        }
    }

    /**
     * finish removes this screen so back from PreLoginActivity does not return here.
     */
    private fun goToPreLogin() {
        val intent = Intent(this, PreLoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun setDeviceAndOtpVisibility(
        otpGroup: Group,
        idDispositive: TextView,
        numberVersion: TextView
    ) {
        // The OTP group is visible only when the "OTP" feature flag is enabled.
        otpGroup.setVisible(ConfigManager.isFeatureFlagEnabled("OTP"))
        // When no deviceId is stored, the device label keeps the visibility it has in the layout.
        if (Store.getString("deviceId").isNotEmpty()) {
            idDispositive.text = getString(R.string.device_id_is, Store.getString("deviceId"))
            idDispositive.visibility = View.VISIBLE
        }
        numberVersion.text = "3.131.3"
    }

    private fun setEmailLayoutListener(txtEmailLayout: TextInputLayout) {
        // Tapping the email field's end icon logs an analytics event and shows the login info
        // dialog.
        txtEmailLayout.setEndIconOnClickListener {
            Analytics.logEvent("Login", "Action", "Info")
            Utils.showLoginDialog(this)
        }
    }

    /**
     * Sets the generic IdP error screen on the shared idpEmptyState. Its CTA opens
     * LoginOtpActivity and records wentToOtp. onResume later uses that record through fromOtp to
     * hide this screen when the user returns. A horizontal swipe hides it instead.
     */
    private fun setupEmptyState() {
        loginConvergentActivityBinding.idpEmptyState.apply {
            setParams(
                EmptyStateView.EmptyStateViewParams(
                    icon = AppCompatResources.getDrawable(this@LoginConvergentActivity, R.drawable.rocket_error),
                    title = EmptyStateView.EmptyStateTitle(getString(R.string.idp_error_message_ar)),
                    cta = EmptyStateView.EmptyStateCta(text = getString(R.string.login_otp_send_code), primaryButton = true),
                    onSwipedHorizontally = {
                        viewModel.hideEmptyState()
                    },
                    fullScreen = true
                )
            ) {
                startActivity(Intent(this@LoginConvergentActivity, LoginOtpActivity::class.java))
                // Marked after startActivity so that fromOtp reports true on the next onResume.
                viewModel.wentToOtp()
            }
            setBackground(ContextCompat.getColor(this@LoginConvergentActivity, R.color.primaryScreenBackground))
        }
    }

    /**
     * idpEmptyState is shared by every error screen. Each setup replaces the params of the one
     * before it. This one is rebuilt on every showAccountState emission that is true.
     */
    private fun setupAccountState() {
        // Logged on every true emission of showAccountState, because setupAccountState runs each
        // time.
        Analytics.logScreenViewEvent(this, "Login_error_305")
        loginConvergentActivityBinding.idpEmptyState.apply {
            setParams(
                EmptyStateView.EmptyStateViewParams(
                    icon = AppCompatResources.getDrawable(this@LoginConvergentActivity, R.drawable.flow_ilustracion_falla_get_offer_1),
                    title = EmptyStateView.EmptyStateTitle(getString(R.string.account_inactive_external_code_message)),
                    message = EmptyStateView.EmptyStateMessage(getString(R.string.account_inactive_external_code)),
                    cta = EmptyStateView.EmptyStateCta(
                        onCtaTap = { Analytics.logEvent("Login", Pair("Action", "Entendido"), Pair("Modal", "Error_305")) },
                        text = getString(R.string.dismiss),
                        primaryButton = true
                    ),
                    onSwipedHorizontally = {
                        viewModel.hideAccountState()
                    }
                )
            ) {
                // The trailing lambda and the horizontal swipe both call hideAccountState. The CTA
                // tap itself only logs the analytics event.
                viewModel.hideAccountState()
            }
        }
    }

    /**
     * Opens the OTP login screen. The typed text is passed as extra_email only when it is a valid
     * email or phone. For example, "abc" starts LoginOtpActivity with no extra.
     */
    private fun navigateToLoginOtpActivity() {
        val intent = Intent(this, LoginOtpActivity::class.java)
        val userOrPhone = loginConvergentActivityBinding.txtEmail.text.toString()
        if (userOrPhone.isValidEmailOrPhone()) {
            isEmail = userOrPhone.isAnEmail()
            intent.putExtra("extra_email", userOrPhone)
        }
        startActivity(intent)
    }

    private fun setupClickListeners() {
        with(loginConvergentActivityBinding) {
            backBtn.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
            btnOtp.setOnClickListener { navigateToLoginOtpActivity() }
            haveCodeLayout.setOnClickListener { onHaveCodeClicked() }
            // The recaptcha terms appear only when the flag is enabled. moreInfoText and
            // recaptchaTermsText then swap visibility on each tap, so exactly one of them shows at
            // a time.
            if (isRecaptchaFlagEnabled()) {
                termsConditionsContainer.isVisible = true
                moreInfoText.isVisible = true

                moreInfoText.setOnClickListener {
                    recaptchaTermsText.isVisible = true
                    moreInfoText.isVisible = false
                }

                recaptchaTermsText.setOnClickListener {
                    recaptchaTermsText.isVisible = false
                    moreInfoText.isVisible = true
                }
                // LinkMovementMethod lets the link spans in the conditions text respond to taps.
                recaptchaTermsText.movementMethod = LinkMovementMethod.getInstance()
                recaptchaTermsText.text = viewModel.getConditionsTextWithLinks(this@LoginConvergentActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The transition view is hidden on every resume, including a return from another activity.
        loginConvergentActivityBinding.transition.visibility = View.GONE
        // When an error screen is showing and the user went to OTP from it, the error screen is
        // hidden so the login form comes back. A null or empty code skips this.
        viewModel.showEmptyState.value?.let { error ->
            if (error.isNotEmpty() && viewModel.fromOtp()) {
                viewModel.hideEmptyState()
            }
        }
    }

    /**
     * Maps view-model state onto which view is visible: loginLayout or the shared idpEmptyState.
     */
    private fun setupObservers() {
        viewModel.showEmptyState.observe(this) { errorCode ->
            with(loginConvergentActivityBinding) {
                // An empty code means no error, so the form shows and the empty state hides.
                if (errorCode.isEmpty()) {
                    loginLayout.setIsVisible(true)
                    idpEmptyState.setIsVisible(false)
                } else {
                    // "503", "703" and "704" get dedicated screens. Any other code uses the
                    // generic screen with that code as its label. The 703 and 704 branches leave
                    // loginLayout's visibility as it is.
                    when (errorCode) {
                        "503" -> {
                            showEmptyStateError503()
                        }
                        "703" -> {
                            showEmptyStateMigrationError()
                        }
                        "704" -> {
                            showEmptyStateMigrationLoopError()
                        }
                        else -> {
                            // The params are rebuilt here because another error screen may have
                            // replaced them on the shared view.
                            setupEmptyState()
                            idpEmptyState.setErrorCode(errorCode)
                            loginLayout.setIsVisible(false)
                            idpEmptyState.setIsVisible(true)
                        }
                    }
                }
            }
        }

        // Both visibilities are set on every emission. A false emission therefore shows the form
        // and hides idpEmptyState, even if another error screen was using idpEmptyState.
        viewModel.showAccountState.observe(this) { isAccountInactive ->
            if (isAccountInactive) {
                setupAccountState()
            }

            with(loginConvergentActivityBinding) {
                loginLayout.setIsVisible(!isAccountInactive)
                idpEmptyState.setIsVisible(isAccountInactive)
            }
        }
    }

    /**
     * One watcher serves both fields, so every edit recomputes the login button. Gaining focus
     * clears the invalid-credentials state if it is showing. Losing focus checks that field.
     */
    override fun setValidations() {
        with(loginConvergentActivityBinding) {
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Don't do anything here.
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Don't do anything here.
                }

                override fun afterTextChanged(s: Editable?) {
                    updateLoginButtonState()
                }
            }

            txtEmail.addTextChangedListener(textWatcher)
            txtPassword.addTextChangedListener(textWatcher)

            txtEmail.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    updateInvalidCredentialsErrorState()
                } else {
                    // Computes the email layout's error from the current text when the field loses
                    // focus.
                    txtEmailLayout.setErrorMessage(txtEmail.text.toString(), this@LoginConvergentActivity)
                }
            }

            txtPassword.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    updateInvalidCredentialsErrorState()
                } else {
                    // The current email text is passed in so the password rule follows the kind of
                    // user typed.
                    validateAndUpdatePasswordField(txtEmail.text.toString(), txtPassword.text.toString())
                }
            }
        }
    }

    private fun updateInvalidCredentialsErrorState() {
        if (isInvalidCredentialsErrorShown) {
            updateInvalidCredentialsErrorUI(false)
        }
    }

    /**
     * Sets the flag and both layouts' error state together, and shows or hides the shared message
     * in invalidCredentialsErrorTv.
     */
    private fun updateInvalidCredentialsErrorUI(shouldErrorBeVisible: Boolean) {
        isInvalidCredentialsErrorShown = shouldErrorBeVisible
        with(loginConvergentActivityBinding) {
            txtEmailLayout.isErrorEnabled = shouldErrorBeVisible
            txtPasswordlLayout.isErrorEnabled = shouldErrorBeVisible

            invalidCredentialsErrorTv.visibility = if (shouldErrorBeVisible) View.VISIBLE else View.GONE

            if (shouldErrorBeVisible) {
                // A single space makes the error non-empty, so both layouts show their error
                // styling while the readable message sits in invalidCredentialsErrorTv.
                setErrorInInputLayoutWithoutIcon(txtEmailLayout, " ")
                setErrorInInputLayoutWithoutIcon(txtPasswordlLayout, " ")
            }
        }
    }

    /**
     * Reads both fields after calling cleanSpaces on them.
     */
    private fun updateLoginButtonState() {
        with(loginConvergentActivityBinding) {
            txtEmail.cleanSpaces()
            txtPassword.cleanSpaces()

            val user = txtEmail.text.toString()
            val password = txtPassword.text.toString()

            // Enabled when the view model accepts the pair under either rule. For example, a valid
            // email with a password that passes only the phone rule still enables the button.
            btnLogin.isEnabled = viewModel.isValidAsEmailAndPass(user, password) ||
                viewModel.isValidAsPhoneAndPass(user, password)
        }
    }

    /**
     * Sets the inline password error based on the kind of user typed and returns whether the
     * password passes. An email user follows isValidAsEmailPass, with the message formatted with
     * 6. A numeric user follows isValidAsPhonePass, with the message formatted with 4 and 10. Any
     * other user clears the error and returns true.
     */
    private fun validateAndUpdatePasswordField(user: String, pass: String): Boolean {
        val isEmail = user.isAnEmail()

        if (isEmail) {
            val isValidEmailPass = viewModel.isValidAsEmailPass(pass)
            loginConvergentActivityBinding.txtPasswordlLayout.isErrorEnabled = !isValidEmailPass

            if (!isValidEmailPass) {
                setErrorInInputLayoutWithoutIcon(
                    loginConvergentActivityBinding.txtPasswordlLayout, getString(R.string.login_wrong_password, 6)
                )
            }
            return isValidEmailPass
        }

        // The email check comes first, so text that counts as an email never reaches the numeric
        // branch.
        if (user.isNumeric()) {
            val isPasswordValid = viewModel.isValidAsPhonePass(pass)
            loginConvergentActivityBinding.txtPasswordlLayout.isErrorEnabled = !isPasswordValid

            if (!isPasswordValid) {
                setErrorInInputLayoutWithoutIcon(
                    loginConvergentActivityBinding.txtPasswordlLayout,
                    getString(R.string.login_wrong_range_password, 4, 10)
                )
            }
            return isPasswordValid
        }

        // Text that is neither an email nor numeric has no password rule here, so any earlier
        // error is cleared.
        loginConvergentActivityBinding.txtPasswordlLayout.isErrorEnabled = false
        return true
    }

    private fun setErrorInInputLayoutWithoutIcon(inputLayout: TextInputLayout, errorMsg: String) {
        inputLayout.apply {
            // Removing the error icon leaves only the message, with no end icon over the field's
            // own icon.
            errorIconDrawable = null
            error = errorMsg
        }
    }

    /**
     * Does something only when the IdP flag is enabled. It logs out the current FRUser, if there
     * is one, and removes the stored login tokens.
     */
    override fun doIdpLogout() {
        if (viewModel.isLoginIdpFlagEnabled()) {
            FRUser.getCurrentUser()?.logout()
            Store.removeLoginTokens()
        }
    }

    private fun clearTextFieldsFocus() {
        with(loginConvergentActivityBinding) {
            txtEmailLayout.clearFocus()
            txtPasswordlLayout.clearFocus()
        }
    }

    /**
     * Gives the base class this activity as its Context.
     */
    override val activityContext: Context get() = this@LoginConvergentActivity

    companion object {
        /**
         * Intent extra key that onCreate reads to open the activation fragment directly.
         */
        const val GOTO_ACTIVATION_FRAGMENT = "GOTO_ACTIVATION_FRAGMENT"
    }

    override fun layoutRes(): Int = R.layout.activity_login_convergent

    /**
     * This screen gives no dialog builder for invalid credentials. onInvalidCredentialsUpdateUI
     * below marks the fields inline instead.
     */
    override fun getInvalidCredentialsDialog(): AlertDialog.Builder? = null

    override fun getForgotUserUrl(): String? = ConfigManager.config.flowUrl?.forgotUserConvergentUrl

    override fun getForgotPasswordUrl(): String? = ConfigManager.config.flowUrl?.forgotPasswordConvergentUrl

    override fun onInvalidCredentialsUpdateUI() {
        updateInvalidCredentialsErrorUI(true)
    }

    /**
     * AutofillManager is only available from API 26 (O). Older devices get null.
     */
    override fun getAutofillManager() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        getSystemService(AutofillManager::class.java)
    } else {
        null
    }

    override fun getInactiveFlowDialogBuilder(): AlertDialog.Builder =
        getDefaultAlertDialogBuilder().apply {
            setTitle(getString(R.string.account_inactive_convergent_title))
            setMessage(getString(R.string.account_inactive_convergent_indicator))
            setPositiveButton(getString(R.string.account_inactive_convergent_positive)) { _, _ ->
                val url = ConfigManager.config.flowUrl?.loginInactiveClientConvergentUrl ?: FlowURL.midaRixURL
                Utils.runWithBrowser(this@LoginConvergentActivity, url)
            }
            setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        }

    /**
     * FRUser success callback. It rebuilds the login params from the fields, stores them, and then
     * runs idpLogin with the id token and access token from the result.
     */
    override fun onSuccess(result: FRUser?) {
        updateStatus()

        with(loginConvergentActivityBinding) {
            val loginParams = createLoginParams(
                user = txtEmail.text.toString(),
                password = txtPassword.text.toString()
            )

            // The params are stored before idpLogin, so they are already saved when that call
            // starts.
            Store.storeLoginParams(loginParams)

            viewModel.idpLogin(
                idToken = result?.accessToken?.idToken.toString(),
                accessToken = result?.accessToken?.value,
                loginParams = loginParams
            )
        }
    }

    /**
     * FRUser asks for input at a node, and the current credentials are supplied through
     * setCredentials.
     */
    override fun onCallbackReceived(node: Node?) {
        setCredentials(node)
    }

    private fun setCredentials(node: Node?) {
        with(loginConvergentActivityBinding) {
            // This activity is passed as the node listener, so the next step of the flow reports
            // back to these same callbacks.
            viewModel.setCredentials(
                userName = txtEmail.text.toString(),
                userPassword = txtPassword.text.toString(),
                node = node,
                nodeListener = this@LoginConvergentActivity
            )
        }
    }

    /**
     * Screen for code "503". It sends the log, labels the code, and hides the login form. The CTA,
     * the swipe and the trailing lambda all call finishAffinity, which closes every activity in
     * this task.
     */
    private fun showEmptyStateError503() {
        viewModel.sendLogglyError503()
        with(loginConvergentActivityBinding.idpEmptyState) {
            setErrorCode("503")
            setParams(
                EmptyStateView.EmptyStateViewParams(
                    icon = AppCompatResources.getDrawable(this@LoginConvergentActivity, R.drawable.flow_ilustracion_falla_get_offer_1),
                    title = EmptyStateView.EmptyStateTitle(""),
                    message = EmptyStateView.EmptyStateMessage(getString(R.string.idp_migrating_message_ar)),
                    cta = EmptyStateView.EmptyStateCta(
                        onCtaTap = {
                            finishAffinity()
                        },
                        text = getString(R.string.dismiss),
                        primaryButton = true
                    ),
                    onSwipedHorizontally = {
                        finishAffinity()
                    }
                )
            ) {
                finishAffinity()
            }
            loginConvergentActivityBinding.loginLayout.setIsVisible(false)
            setIsVisible(true)
        }
    }

    /**
     * Screen for code "703". The CTA and the trailing lambda only hide idpEmptyState. The label
     * text is a fixed literal.
     */
    private fun showEmptyStateMigrationError() {
        loginConvergentActivityBinding.idpEmptyState.apply {
            setParams(
                EmptyStateView.EmptyStateViewParams(
                    icon = AppCompatResources.getDrawable(this@LoginConvergentActivity, R.drawable.flow_ilustracion_falla_get_offer_1),
                    title = EmptyStateView.EmptyStateTitle(getString(R.string.migration_error_title)),
                    message = EmptyStateView.EmptyStateMessage(getString(R.string.migration_error_message), marginTop = 16),
                    cta = EmptyStateView.EmptyStateCta(
                        onCtaTap = {
                            loginConvergentActivityBinding.idpEmptyState.setIsVisible(false)
                        },
                        text = getString(R.string.re_login_txt),
                        marginTop = 60,
                        primaryButton = true
                    ),
                    contentMarginTop = 40,
                    errorCodeLabelText = "C\u00f3digo AND-01-01-703-0000"
                )
            ) {
                loginConvergentActivityBinding.idpEmptyState.setIsVisible(false)
            }
            setIsVisible(true)
        }
    }

    /**
     * Screen for code "704". It has the same layout and hide-only exits as the 703 screen, with
     * the close text and its own fixed label.
     */
    private fun showEmptyStateMigrationLoopError() {
        loginConvergentActivityBinding.idpEmptyState.apply {
            setParams(
                EmptyStateView.EmptyStateViewParams(
                    icon = AppCompatResources.getDrawable(this@LoginConvergentActivity, R.drawable.flow_ilustracion_falla_get_offer_1),
                    title = EmptyStateView.EmptyStateTitle(getString(R.string.migration_loop_error_title)),
                    message = EmptyStateView.EmptyStateMessage(getString(R.string.migration_loop_error_message), marginTop = 16),
                    cta = EmptyStateView.EmptyStateCta(
                        onCtaTap = {
                            loginConvergentActivityBinding.idpEmptyState.setIsVisible(false)
                        },
                        text = getString(R.string.close),
                        marginTop = 60,
                        primaryButton = true
                    ),
                    contentMarginTop = 40,
                    errorCodeLabelText = "C\u00f3digo AND-01-01-704-0000"
                )
            ) {
                loginConvergentActivityBinding.idpEmptyState.setIsVisible(false)
            }
            setIsVisible(true)
        }
    }

    private fun showSecurityErrorScreenSendcode() {
        Analytics.logScreenViewEvent(this@LoginConvergentActivity, "Error_509")
        loginConvergentActivityBinding.idpEmptyState.apply {
            val rightLogo = AppCompatResources.getDrawable(context, R.drawable.ic_logo_mobile)
            setParams(
                EmptyStateView.EmptyStateViewParams(
                    icon = AppCompatResources.getDrawable(this@LoginConvergentActivity, R.drawable.flow_ilustration_internet_error),
                    title = EmptyStateView.EmptyStateTitle(
                        text = getString(
                            R.string.otp_title_error
                        ),
                        marginTop = 40
                    ),
                    message = EmptyStateView.EmptyStateMessage(
                        text = getString(
                            R.string.otp_description_error
                        )
                    ),
                    cta = EmptyStateView.EmptyStateCta(
                        onCtaTap = {
                            Analytics.logAction("Login_OTP", "Volver_a_inicio")
                            loginConvergentActivityBinding.idpEmptyState.setIsVisible(false)
                        },
                        text = getString(R.string.otp_go_to_login),
                        primaryButton = true
                    ),
                    onSwipedHorizontally = {
                        loginConvergentActivityBinding.idpEmptyState.setIsVisible(false)
                    },
                    sideDrawable = rightLogo,
                    fullScreen = false,
                    iconMarginTop = 70,
                    errorCodeLabelText = ErrorCodes.formatPlatform(this@LoginConvergentActivity.error.orEmpty())
                )
            ) {
                Analytics.logAction("Login_OTP", "Volver_a_inicio")
                loginConvergentActivityBinding.idpEmptyState.setIsVisible(false)
            }
        }
    }
}
