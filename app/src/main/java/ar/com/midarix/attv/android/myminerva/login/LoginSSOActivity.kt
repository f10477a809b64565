/*
 * Runs a timed SSO activation screen: while a spinner plays and two text steps count down, the
 * screen attempts a login with a stored, encrypted access token, then shows either a success panel
 * or a pending-activation panel. The `step` LiveData drives the flow: every value posted to it is
 * rendered by the observer in setUpUI, which starts or cancels the single CountDownTimer. That
 * timer's ticks call login() during StepTwo, and when it finishes it moves StepOne to StepTwo and
 * StepTwo to Error. View-model results feed back into `step` as LoginSuccess or Error. The
 * LOGIN_SDK flag is read once and picks both the login call and the observed model, so the two
 * stay paired.
 */
package ar.com.midarix.attv.android.myminerva.login

import android.os.Bundle
import android.os.CountDownTimer
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.ActivityLoginSsoBinding
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.models.ErrorModelV2
import ar.com.midarix.attv.android.myminerva.models.LoginEvents
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.folderGuardRules.CryptoGuard
import ar.com.midarix.attv.android.myminerva.utils.getSerializable
import ar.com.midarix.attv.android.myminerva.view.ui.ProfilesActivity
import javax.crypto.SecretKey
import org.forgerock.android.auth.FRAuth
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginSSOActivity : AppCompatActivity() {
    /**
     * Holds whichever login model arrived last; it is only written, and is typed Any so it can
     * hold either the SDK or the legacy model.
     */
    private lateinit var loginModel: Any

    /**
     * Only one countdown may run at a time: startTimer cancels the previous one, and Error,
     * LoginSuccess and onDestroy cancel it too.
     */
    var timer: CountDownTimer? = null

    enum class StepActivation {
        StepOne,
        StepTwo,
        Error,
        LoginSuccess
    }
    /**
     * Each value posted here is rendered by the observer in setUpUI; postValue delivers it later
     * on the main thread, not during the current call.
     */
    val step = MutableLiveData<StepActivation>()

    private lateinit var binding: ActivityLoginSsoBinding
    private val viewModel by viewModel<LoginSSOViewModel>()

    /**
     * The key used by login() to decrypt the stored access token; it is read from the launching
     * intent on first use.
     */
    private val key: SecretKey by lazy { intent.getSerializable("secret_key", SecretKey::class.java) }
    private val idToken: String? by lazy { intent.getStringExtra("idToken") }
    /**
     * Evaluated once, so login() and setUpObservers always agree on SDK versus legacy login for
     * the life of this activity.
     */
    private val sdkFlagEnabled: Boolean by lazy { ConfigManager.isFeatureFlagEnabled("LOGIN_SDK") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_sso)
        // Result observers are registered before the first step is posted, so a result cannot
        // arrive with no observer to handle it.
        setUpObservers()
        startActivationFlow()
        setUpUI()
       
        FRAuth.start(this)
        
    }

    private fun startActivationFlow() {
        // Because this value is posted, the step observer registered afterwards in setUpUI still
        // receives StepOne and starts the first 30-second timer.
        step.postValue(StepActivation.StepOne)
        setSpinner()
    }

    private fun setSpinner() {
        binding.image.setAnimation(R.raw.spinner)
        binding.image.playAnimation()
    }

    fun login() {
        // The token is decrypted at call time rather than cached, so each login attempt reads the
        // current stored value.
        val accessToken = CryptoGuard().decryptValues(Store.getString("accessToken"), key)
        if (sdkFlagEnabled) {
            viewModel.loginSsoSdk(accessToken, idToken)
        } else {
            viewModel.login(
                this,
                Store.getString("email"),
                rememberUser = false,
                accessTokenSSO = accessToken,
                profile = true
            )
        }
    }

    private fun setUpUI() {
        step.observe(this) {
            when (it) {
                StepActivation.StepOne -> {
                    binding.textDescription.setText(getString(R.string.activation_step_one))
                    Analytics.logScreenViewEvent(
                        this@LoginSSOActivity,
                        "SSO_Activacion en curso_Screen1"
                    )
                    startTimer(STEP_ONE_TIMER_DURATION_MILLIS)
                }
                StepActivation.StepTwo -> {
                    binding.textDescription.setText(getString(R.string.activation_step_two))
                    Analytics.logScreenViewEvent(
                        this@LoginSSOActivity,
                        "SSO_Activacion en curso_Screen2"
                    )
                    startTimer(STEP_TWO_TIMER_DURATION_MILLIS)
                }
                StepActivation.Error -> {
                    timer?.cancel()
                    showPendingActivationDialog()
                }
                StepActivation.LoginSuccess -> {
                    timer?.cancel()
                    showSuccessDialog()
                }
                else -> binding.textDescription.setText(getString(R.string.activation_step_one))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    override fun onBackPressed() {
        // Back navigation is blocked on this screen
    }

    private fun setUpObservers() {
        // Only InactiveFlow and InvalidCredentials end the flow early; other error types are
        // ignored and the running countdown continues.
        viewModel.errorModel.observe(this) { errorModel ->
            when (errorModel.type) {
                LoginEvents.InactiveFlow -> {
                    if (sdkFlagEnabled) logError(errorModel)
                    step.postValue(StepActivation.Error)
                }
                LoginEvents.InvalidCredentials -> {
                    step.postValue(StepActivation.Error)
                }
                else -> Unit
            }
        }
        // The observed model must match the call made in login(), because a success from the other
        // path would never be seen.
        if (sdkFlagEnabled) {
            viewModel.loginSsoModel.observe(this) { model ->
                this.loginModel = model
                step.postValue(StepActivation.LoginSuccess)
            }
        } else {
            viewModel.loginModel.observe(this) { model ->
                this.loginModel = model
                step.postValue(StepActivation.LoginSuccess)
            }
        }
    }

    /**
     * Apart from the status code and URL, every argument is a fixed string, so no flow identifier
     * is sent.
     */
    private fun logError(error: ErrorModelV2) {
        viewModel.logError(
            "ERROR",
            "ERROR",
            error.statusCode.toString(),
            error.url,
            "MISSING FLOWID"
        )
    }

    private fun startTimer(duration: Long) {
        // Cancelling first stops a StepOne timer from finishing later and posting a second step
        // transition.
        timer?.cancel()

        timer = object : CountDownTimer(duration, MILLIS_IN_SECONDS) {
            override fun onTick(millisUntilFinished: Long) {
                // Remaining seconds are truncated, so a tick at 25,990 ms gives 25. The `% 60` has
                // no effect here, because both durations are under 60 seconds.
                val secondsRemaining = (millisUntilFinished / MILLIS_IN_SECONDS % 60).toInt()
                // Login is never called in StepOne. In the 31-second StepTwo, it fires at the tick
                // showing 25 seconds left, about 6 seconds in.
                if (secondsRemaining == SECONDS_TO_CALL_LOGIN && step.value != StepActivation.StepOne) {
                    login()
                }
            }

            override fun onFinish() {
                timer = null
                // Without a result, StepOne lasts 30 s and StepTwo 31 s, so Error is posted after
                // roughly 61 s.
                when (step.value) {
                    StepActivation.StepOne -> {
                        step.postValue(StepActivation.StepTwo)
                    }
                    StepActivation.StepTwo -> step.postValue(StepActivation.Error)
                    else -> Unit
                }
            }
        }.start()
    }

    private fun showSuccessDialog() {
        Analytics.logScreenViewEvent(this@LoginSSOActivity, "SSO - Activación Completa")

        binding.ssoLogoFlow.setVisible(true)
        binding.ssoEmptyState.apply {
            setVisible(true)
            setImage(AppCompatResources.getDrawable(this@LoginSSOActivity, R.drawable.ic_pack_purchase_transition))
            setTitle(getString(R.string.activation_success_msg), 16f)
            setMessage("")
            // This starts ProfilesActivity without finishing this activity, and back presses are
            // ignored here.
            setupCallToAction(getString(R.string.start)) {
                Analytics.logEvent("SSO_Confirmación", "Action", "Empezar")
                startActivity(
                    Intent(this@LoginSSOActivity, ProfilesActivity::class.java)
                )
            }
        }
    }


    private fun showPendingActivationDialog() {
        Analytics.logScreenViewEvent(this@LoginSSOActivity, "SSO - Error de Activación")

        binding.ssoLogoFlow.setVisible(true)
        binding.ssoEmptyState.apply {
            setVisible(true)
            setImage(AppCompatResources.getDrawable(this@LoginSSOActivity, R.drawable.flow_ilustracion_solicitud_baja))
            setTitle(getString(R.string.pending_activation_title), 16f)
            // Accepting the pending-activation panel is the only way out of the error state.
            setupCallToAction {
                Analytics.logEvent("SSO_Error", "Action", "Aceptar")
                goToLogin()
            }
        }
    }

    private fun goToLogin() {
        // Stored data is cleared before the login screen opens, including the entries that login()
        // reads ("accessToken", "email").
        Store.clearData()
        startActivity(BaseLoginActivity.getIntent(this@LoginSSOActivity))
    }

    companion object {
        private const val MILLIS_IN_SECONDS = 1000L
        /**
         * This is compared against the truncated seconds remaining in onTick, not against elapsed
         * time.
         */
        private const val SECONDS_TO_CALL_LOGIN = 25
        private const val STEP_ONE_TIMER_DURATION_SECONDS = 30
        /**
         * With 31 seconds, the countdown passes the 25-second mark once, after a few ticks, which
         * triggers the StepTwo login call.
         */
        private const val STEP_TWO_TIMER_DURATION_SECONDS = 31
        private const val STEP_ONE_TIMER_DURATION_MILLIS = MILLIS_IN_SECONDS * STEP_ONE_TIMER_DURATION_SECONDS
        private const val STEP_TWO_TIMER_DURATION_MILLIS = MILLIS_IN_SECONDS * STEP_TWO_TIMER_DURATION_SECONDS
    }
}
