/*
 * Hosts the Compose LoginScreen in a ComposeView and hands it the view model, the navigation
 * arguments and the NavController. Two callbacks reach outside the graph: one gives the activity
 * to LoginSuccessHandler, the other starts the splash and finishes this activity, so Back does not
 * return to the login.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import ar.com.midarix.attv.android.myminerva.login.LoginSuccessHandler
import ar.com.midarix.attv.android.myminerva.navigation.Navigation
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.LoginScreen
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.LoginV2ViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The newer login's password step: LoginScreen with the user the pre-login took. A login that
 * succeeded opens the app as every login does; a logout after an error goes back to the splash.
 */
class LoginV2Fragment : Fragment() {

    private val viewModel: LoginV2ViewModel by viewModel()
    /**
     * Read lazily from the fragment's arguments; a missing userField makes fromBundle throw.
     */
    private val args: LoginV2FragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code, with no layout to inflate.
        return ComposeView(requireContext()).apply {
            setContent {
                // findNavController here is the View extension, so it resolves the controller from
                // the ComposeView's hierarchy while the view is attached.
                LoginScreen(
                    viewModel = viewModel,
                    args = args,
                    navController = findNavController(),
                    gotoProfile = { LoginSuccessHandler().handle(requireActivity() as AppCompatActivity) },
                    goToSplash = {
                        startActivity(Navigation.splashNavigation(requireContext()))
                        requireActivity().finish()
                    }
                )
            }
        }
    }
}
