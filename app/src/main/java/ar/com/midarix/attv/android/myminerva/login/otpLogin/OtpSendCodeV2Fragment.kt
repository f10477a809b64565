/*
 * Hosts the OTP code-sending screen as a Compose view inside a fragment and wires navigation and
 * back handling around it. Each value the view model's loginModel emits hands control to
 * LoginSuccessHandler. The screen receives the onBack and onModifyNow callbacks, the nav
 * controller, the arguments and the view model. Both callbacks check the LOGIN_V2 feature flag
 * first and only then args.comeFromLogin. System back presses go through the same onBack, so the
 * on-screen button and the gesture behave alike.
 */
package ar.com.midarix.attv.android.myminerva.login.otpLogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.login.LoginSuccessHandler
import ar.com.midarix.attv.android.myminerva.login.OtpSendCodeFragmentDirections
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class OtpSendCodeV2Fragment : Fragment() {

    private val viewModel: OtpSendCodeV2ViewModel by viewModel()
    private val args: OtpSendCodeV2FragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the fragment's view lifecycle is destroyed, so it does
        // not outlive the view while the fragment sits on the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // Observing with viewLifecycleOwner ties the observer to the view, so recreating the view
        // does not pile up observers; the emitted value's content is ignored.
        viewModel.loginModel.observe(viewLifecycleOwner) {
            LoginSuccessHandler().handle(requireActivityAsAppCompatActivity())
        }
        setContent {
            OtpSendCodeScreen(::onBack, ::onModifyNow, findNavController(), args, viewModel)
        }
    }

    /**
     * With LOGIN_V2 on, this pops everything up to and including the graph's start destination
     * before opening PreLoginV2Fragment, leaving it alone on the stack; with the flag off,
     * comeFromLogin chooses between backToHomeOtp and a plain navigateUp.
     */
    private fun onModifyNow(){
        if(ConfigManager.isFeatureFlagEnabled("LOGIN_V2")) {
            val navOptions = NavOptions.Builder()
                .setPopUpTo(findNavController().graph.startDestinationId, true).build()
            findNavController().navigate(
                resId = R.id.PreLoginV2Fragment,
                args = null,
                navOptions = navOptions
            )
        } else if(args.comeFromLogin) {
            findNavController().navigate(OtpSendCodeFragmentDirections.backToHomeOtp())
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * With LOGIN_V2 off and comeFromLogin true, this finishes the whole host activity instead of
     * returning to a previous destination; every other case pops one entry.
     */
    private fun onBack() {
        when (ConfigManager.isFeatureFlagEnabled("LOGIN_V2")) {
            true -> findNavController().popBackStack()
            false -> when (args.comeFromLogin) {
                true -> requireActivity().finish()
                else -> findNavController().popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is created enabled, so it takes over every back press while the view is
        // active.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBack()
            }
        }
        // Registering against viewLifecycleOwner removes the callback automatically when the view
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

}
