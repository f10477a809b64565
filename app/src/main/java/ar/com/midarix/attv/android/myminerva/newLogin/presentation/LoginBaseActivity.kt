/*
 * Hosts the login navigation graph. It inflates login_v2_graph, forces PreLoginV2Fragment as the
 * start destination and hands the launching intent's extras to that fragment as arguments. After
 * the graph is set, it shows a session-expired dialog when the intent asks for one, and it starts
 * FRAuth only while the LOGIN_IDP flag is on. The stored count of invalid-credential attempts is
 * reset to 0 whenever the activity is destroyed. The companion builds the three launch intents.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.NotificationAlertDialogFragment
import ar.com.midarix.attv.android.myminerva.utils.Store

import org.forgerock.android.auth.FRAuth

class LoginBaseActivity : AppCompatActivity() {

    private var navController: NavController? = null
    /**
     * Read once when the instance is constructed, so a later flag change only affects a new
     * instance.
     */
    private val isLoginIdpFlagEnabled = ConfigManager.isFeatureFlagEnabled("LOGIN_IDP")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_base)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragment_login_container)

        // The cast throws if the container is missing or is not a NavHostFragment.
        val newNavController = (navHostFragment as NavHostFragment).navController

        // Setting the start destination in code overrides whatever the graph XML declares.
        newNavController.navInflater.inflate(R.xml.login_v2_graph)
            .apply { setStartDestination(R.id.PreLoginV2Fragment) }
            .also { newNavController.setGraph(it, intent.extras) }

        navController = newNavController
        checkIntents()

        if (isLoginIdpFlagEnabled) FRAuth.start(this)
    }

    override fun onDestroy() {
        // Runs on every onDestroy, not only when finishing, because isFinishing is not checked.
        resetLoginAttemptsWithInvalidCredentials()
        super.onDestroy()
    }

    private fun resetLoginAttemptsWithInvalidCredentials() {
        Store.setLoginAttemptsWithInvalidCredentials(0)
    }

    private fun checkIntents() {
        // The default is false, so an intent without this extra shows no dialog.
        if (intent.getBooleanExtra("SESSION_EXPIRED", false)) {
            getString(R.string.login_session_expired_dialog_title)
                .let { title -> getString(R.string.login_session_expired_dialog_message) to title }
                .let { (message, title) -> getString(R.string.accept) to (message to title) }
                .let { (positiveButtonText, messageAndTitle) ->
                    Triple(messageAndTitle.first, messageAndTitle.second, positiveButtonText)
                }
                .let { (message, title, neutralButtonText) ->
                    NotificationAlertDialogFragment.newInstance(
                        title,
                        message,
                        neutralButtonText
                    )
                }.run {
                    // This callback only dismisses the dialog and takes no further action.
                    setPositiveActionCallback { dismiss() }
                    show(supportFragmentManager, "")
                }
        }
    }

    companion object {
        /**
         * A null Uri leaves the intent without data.
         */
        fun getIntentWithData(context: Context, data: Uri?): Intent =
            Intent(context, LoginBaseActivity::class.java)
                .apply { this.data = data }
                .apply { addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION) }

        /**
         * CLEAR_TASK together with NEW_TASK empties the existing task, so login becomes its only
         * activity. The extra makes checkIntents show the expiry dialog.
         */
        fun getIntentForExpiredSession(context: Context): Intent =
            Intent(context, LoginBaseActivity::class.java)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("SESSION_EXPIRED", true)
                }

        fun getIntent(context: Context): Intent =
            Intent(context, LoginBaseActivity::class.java).also {
                // If an instance is already in the back stack, the activities above it are removed
                // instead of a second copy being stacked.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
    }
}
