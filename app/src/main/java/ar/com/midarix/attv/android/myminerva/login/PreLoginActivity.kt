/*
 * Shows the pre-login screen with a login button and a register button. Its builder methods put a
 * LoginType and any related extras into the launching Intent. When Login is tapped,
 * navigateToLogin reads them back and asks BaseLoginActivity's matching builder for the next
 * screen. The register button opens the account activation dialog instead.
 */
package ar.com.midarix.attv.android.myminerva.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.databinding.ActivityPreLoginBinding
import ar.com.midarix.attv.android.myminerva.fragments.ActivateAccountDialogFragment
import ar.com.midarix.attv.android.myminerva.models.AnalyticsScreenView
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Utils

class PreLoginActivity : BaseActivity() {

    private lateinit var viewDataBinding: ActivityPreLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen-view tracker is assigned before the layout is built.
        analyticsScreenView = AnalyticsScreenView(this, "PreLogin")

        initViewBinding()
        // This must follow initViewBinding, because the listeners read the lateinit binding and it
        // would throw if not yet set.
        setClickListeners()
    }

    private fun initViewBinding() {
        val binding = ActivityPreLoginBinding.inflate(layoutInflater)
        viewDataBinding = binding
        setContentView(binding.root)
    }

    private fun setClickListeners() {
        val btnLogin = viewDataBinding.btnLogin.apply {
            isEnabled = true
        }
        with(btnLogin) {
            setOnClickListener {
                Analytics.logAction("PreLogin", "Ingresar")
                navigateToLogin()
            }
        }
        with(viewDataBinding.btnRegister) {
            setOnClickListener {
                Analytics.logAction("PreLogin", "Registrar")
                // The tag lets the fragment manager identify this dialog.
                ActivateAccountDialogFragment().show(supportFragmentManager, "ActivateAccountDialog")
            }
        }
    }

    private fun navigateToActivationWebPage() {
        // Falls back to FlowURL.midaRixURL when either the flowUrl config or its inactive-client
        // URL is null.
        val flowURL = ConfigManager.config.flowUrl?.loginInactiveClientConvergentUrl ?: FlowURL.midaRixURL
        Utils.runWithBrowser(this, flowURL)
    }

    private fun navigateToLogin() {
        // A missing or non-LoginType extra gives null, which falls to the else branch along with
        // DEFAULT.
        val loginType = intent.getSerializableExtra("LOGIN_TYPE_EXTRA") as? LoginType
        val intent = when (loginType) {
            LoginType.CREDENTIALS -> {
                // Extras are read from the Intent that started this screen. A missing user or
                // password becomes an empty string, and a missing delay flag becomes false.
                BaseLoginActivity.getIntentWithCredentials(this, intent.getStringExtra("CONTINGENCY_USER") ?: "",
                        intent.getStringExtra("CONTINGENCY_PASS") ?: "", intent.getBooleanExtra("CONTINGENCY_DELAY",
                        false))
            }
            LoginType.DATA -> {
                // Forwards the Uri this activity was started with.
                BaseLoginActivity.getIntentWithData(this, intent.data)
            }
            LoginType.EXPIRED_SESSION -> {
                BaseLoginActivity.getIntentForExpiredSession(this)
            }
            LoginType.CLOSED_SESSION -> {
                BaseLoginActivity.getIntentForCloseSession(this)
            }
            else -> {
                BaseLoginActivity.getIntent(this)
            }
        }
        startActivity(intent)
    }

    /**
     * Sent as a Serializable extra under "LOGIN_TYPE_EXTRA" and read back in navigateToLogin.
     */
    enum class LoginType {
        CREDENTIALS,
        DATA,
        EXPIRED_SESSION,
        CLOSED_SESSION,
        DEFAULT
    }

    companion object {

        fun getIntentWithCredentials(context: Context, user: String, pass: String, contingencyFinished: Boolean): Intent {
            val myIntent = Intent(context, PreLoginActivity::class.java)
            // Assigning flags replaces any set earlier, unlike addFlags in the expired-session
            // builder.
            myIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            myIntent.putExtra("CONTINGENCY_USER", user)
            myIntent.putExtra("CONTINGENCY_PASS", pass)
            myIntent.putExtra("CONTINGENCY_DELAY", contingencyFinished)
            myIntent.putExtra("LOGIN_TYPE_EXTRA", LoginType.CREDENTIALS)
            return myIntent
        }

        fun getIntentWithData(context: Context, data: Uri?): Intent {
            val myIntent = Intent(context, PreLoginActivity::class.java)
            myIntent.data = data
            // Only the no-animation flag is set here, so no clear-top behaviour applies.
            myIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            myIntent.putExtra("LOGIN_TYPE_EXTRA", LoginType.DATA)
            return myIntent
        }

        fun getIntentForExpiredSession(context: Context): Intent {
            val myIntent = Intent(context, PreLoginActivity::class.java)
            // Together with NEW_TASK and CLEAR_TASK, the old task is cleared and this screen
            // starts a fresh one as its root.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            myIntent.putExtra("LOGIN_TYPE_EXTRA", LoginType.EXPIRED_SESSION)
            return myIntent
        }

        fun getIntentForCloseSession(context: Context): Intent {
            val myIntent = Intent(context, PreLoginActivity::class.java)
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // This extra is not read anywhere in this class.
            myIntent.putExtra("closeSession", "FromDrawerAdapter")
            myIntent.putExtra("LOGIN_TYPE_EXTRA", LoginType.CLOSED_SESSION)
            return myIntent
        }

        fun getIntent(context: Context): Intent {
            val myIntent = Intent(context, PreLoginActivity::class.java)
            myIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            myIntent.putExtra("LOGIN_TYPE_EXTRA", LoginType.DEFAULT)
            return myIntent
        }
    }
}
