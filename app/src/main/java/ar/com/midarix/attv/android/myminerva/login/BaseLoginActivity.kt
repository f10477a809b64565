package ar.com.midarix.attv.android.myminerva.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.models.LoginEvents
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.viewmodel.BaseLoginViewModel

import com.google.android.material.textfield.TextInputLayout

import org.forgerock.android.auth.FRAuth
import org.forgerock.android.auth.FRUser
import org.forgerock.android.auth.Node
import org.forgerock.android.auth.NodeListener

/**
 * Base of the login screens. It keeps the user and password fields the screen hands it, sends
 * the login button's credentials to the view model, shows the login's errors (a wrong user or
 * password, an inactive account, any other code) and opens the app when the login succeeds. It is
 * the identity provider's journey listener: the screen answers each step (onCallbackReceived) and
 * gets the signed-in user (onSuccess); a refusal comes back through onException.
 *
 * Its intents open the login screen (LoginConvergentActivity) with what PreLoginActivity was
 * started for: contingency credentials, a deep link, an expired or a closed session.
 */
abstract class BaseLoginActivity : BaseActivity(), NodeListener<FRUser> {

    abstract val viewModel: BaseLoginViewModel

    abstract val activityContext: Context

    abstract fun layoutRes(): Int

    /** The dialog for a wrong user or password; null shows it in the screen (onInvalidCredentialsUpdateUI). */
    abstract fun getInvalidCredentialsDialog(): AlertDialog.Builder?

    abstract fun getForgotUserUrl(): String?

    abstract fun getForgotPasswordUrl(): String?

    abstract fun onInvalidCredentialsUpdateUI()

    abstract fun getAutofillManager(): AutofillManager?

    abstract fun getInactiveFlowDialogBuilder(): AlertDialog.Builder

    private var rootLayout: View? = null
    private var userField: EditText? = null
    private var passwordField: EditText? = null

    /** With the recaptcha check, errors that the check reports as ignorable don't stop the login. */
    protected val ignoreErrorsEnabled: Boolean get() = ConfigManager.isFeatureFlagEnabled("RECAPTCHA_IGNORE_ERRORS")
    protected val notIgnoreErrorsEnabled: Boolean get() = !ignoreErrorsEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The identity provider's SDK is readied only when the login goes through it.
        if (ConfigManager.isFeatureFlagEnabled("LOGIN_IDP")) FRAuth.start(this)
    }

    protected fun setRootLayoutAndEditTexts(root: View, user: EditText, password: EditText) {
        rootLayout = root
        userField = user
        passwordField = password
        // A tap outside the fields closes the keyboard.
        root.setOnClickListener { Utils.hideKeyboard(it) }
    }

    /** Shows each error of the login as the code's screens map it. */
    protected fun initLoginErrorObserver() {
        viewModel.errorModel.observe(this) { error ->
            hideSpinner()
            when (error.type) {
                LoginEvents.InvalidCredentials -> {
                    Store.setLoginAttemptsWithInvalidCredentials(Store.getInt("loginAttemptsWithInvalidCredentials") + 1)
                    getInvalidCredentialsDialog()?.show() ?: onInvalidCredentialsUpdateUI()
                }
                LoginEvents.InactiveFlow -> getInactiveFlowDialogBuilder().show()
                else -> viewModel.postEmptyState(error.statusCode.toString())
            }
        }
    }

    /** The spinner while the login runs, and the app once it succeeded. */
    protected fun initHandlerEvents() {
        viewModel.showSpinner.observe(this) { shown -> if (shown) showSpinner() else hideSpinner() }
        viewModel.loginModel.observe(this) {
            hideSpinner()
            LoginSuccessHandler().handle(this)
        }
    }

    protected fun setListeners(passwordLayout: TextInputLayout, btnLogin: Button, forgotUser: TextView, forgotPassword: TextView) {
        btnLogin.setOnClickListener {
            Utils.hideKeyboard(it)
            passwordLayout.isErrorEnabled = false
            viewModel.login(userField?.text.toString(), passwordField?.text.toString())
        }
        forgotUser.setOnClickListener { getForgotUserUrl()?.let { url -> Utils.runWithBrowser(this, url) } }
        forgotPassword.setOnClickListener { getForgotPasswordUrl()?.let { url -> Utils.runWithBrowser(this, url) } }
    }

    /** What the screen was opened for: contingency credentials log in at once; an expired session is told. */
    protected fun checkIntents() {
        val user = intent.getStringExtra("CONTINGENCY_USER")
        val pass = intent.getStringExtra("CONTINGENCY_PASS")
        if (!user.isNullOrEmpty() && !pass.isNullOrEmpty()) {
            userField?.setText(user)
            passwordField?.setText(pass)
            viewModel.login(user, pass)
        }
        if (intent.getBooleanExtra("SESSION_EXPIRED", false)) {
            Toast.makeText(this, R.string.login_session_expired, Toast.LENGTH_LONG).show()
        }
    }

    /** Each screen checks its fields as it needs. */
    open fun setValidations() = Unit

    /** Signs out of the identity provider before another sign-in. */
    open fun doIdpLogout() = Unit

    /** "I already have a code": the code login, as the OTP entry. */
    protected fun onHaveCodeClicked() {
        startActivity(Intent(this, LoginOtpActivity::class.java).putExtra("extra_have_code", true))
    }

    protected fun isRecaptchaFlagEnabled(): Boolean = ConfigManager.isFeatureFlagEnabled("RECAPTCHA")

    /** The account activation: the web page where an inactive account is activated. */
    protected fun goToActivationFragment() {
        getInactiveFlowDialogBuilder().show()
    }

    /** The signed-in user of the identity provider changed: the stored tokens of an earlier one no longer hold. */
    protected fun updateStatus() {
        Store.remove("accountId")
    }

    protected fun getDefaultAlertDialogBuilder(): AlertDialog.Builder = AlertDialog.Builder(this)

    protected fun clearInputFields() {
        userField?.text?.clear()
        passwordField?.text?.clear()
    }

    private fun showSpinner() {
        findViewById<View>(R.id.transition)?.visibility = View.VISIBLE
    }

    private fun hideSpinner() {
        findViewById<View>(R.id.transition)?.visibility = View.GONE
    }

    /** The identity provider refused the sign-in or could not be reached. */
    override fun onException(e: Exception) {
        viewModel.onIdpError(e)
    }

    abstract override fun onSuccess(result: FRUser?)

    abstract override fun onCallbackReceived(node: Node?)

    companion object {
        private const val LOGIN_SCREEN = "ar.com.midarix.attv.android.myminerva.login.LoginConvergentActivity"

        private fun loginIntent(context: Context): Intent = Intent().setClassName(context, LOGIN_SCREEN)

        fun getIntent(context: Context): Intent =
            loginIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        fun getIntentWithCredentials(context: Context, user: String, pass: String, contingencyFinished: Boolean): Intent =
            loginIntent(context)
                .putExtra("CONTINGENCY_USER", user)
                .putExtra("CONTINGENCY_PASS", pass)
                .putExtra("CONTINGENCY_DELAY", contingencyFinished)

        fun getIntentWithData(context: Context, data: Uri?): Intent =
            loginIntent(context).setData(data).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        fun getIntentForExpiredSession(context: Context): Intent =
            loginIntent(context).putExtra("SESSION_EXPIRED", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        fun getIntentForCloseSession(context: Context): Intent =
            loginIntent(context).putExtra("closeSession", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
