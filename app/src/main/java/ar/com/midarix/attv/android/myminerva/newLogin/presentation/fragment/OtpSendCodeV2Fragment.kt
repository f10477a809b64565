/*
 * Hosts the OTP send-code step as a Compose screen inside a classic Fragment. The view model, the
 * navigation args, the nav controller and three callbacks are handed to OtpSendCodeScreen, so the
 * screen drives the flow and calls back here for actions that need the Activity. Those actions
 * are: finishing login through LoginSuccessHandler, restarting at the splash screen, or starting
 * SMS user consent.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import ar.com.midarix.attv.android.myminerva.extensions.removeActivitiesFromStack
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.login.LoginSuccessHandler
import ar.com.midarix.attv.android.myminerva.navigation.Navigation
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.OtpSendCodeScreen
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.OtpSendCodeV2ViewModel
import com.google.android.gms.auth.api.phone.SmsRetriever
import org.koin.androidx.viewmodel.ext.android.viewModel

class OtpSendCodeV2Fragment : Fragment() {

    private val viewModel: OtpSendCodeV2ViewModel by viewModel()

    private val args: OtpSendCodeV2FragmentArgs by navArgs()

    /**
     * Created once per fragment instance and reused on every login success.
     */
    private val loginSuccessHandler = LoginSuccessHandler()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed, so the screen
        // does not outlive its view across back-stack transitions.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent { OtpSendCodeScreen(viewModel, args,
            findNavController(), ::goToProfiles, ::goToSplash, ::getClientForSmsRetriever) }
    }

    private fun goToProfiles() {
        loginSuccessHandler.handle(requireActivityAsAppCompatActivity())
    }

    private fun goToSplash() {
        removeActivitiesFromStack()
        requireContext().let {
            val splashIntent = Navigation.splashNavigation(it)
            // CLEAR_TOP removes activities above an existing splash instance, and NEW_TASK lets it
            // start as a fresh task root.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(splashIntent)
            // Finishes the hosting activity so back navigation cannot return to the OTP screen.
            requireActivity().finish()
        }
    }

    private fun getClientForSmsRetriever() {
        // A null sender lets the consent prompt accept an SMS from any number.
        SmsRetriever.getClient(requireActivity()).startSmsUserConsent(null)
    }
}
