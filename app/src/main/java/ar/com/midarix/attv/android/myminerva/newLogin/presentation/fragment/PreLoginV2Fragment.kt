/*
 * Shows the pre-login screen inside a fragment by returning a ComposeView whose content is
 * PreLoginScreen. The screen gets the Koin-supplied view model and the navigation controller it
 * uses to move on.
 */
package ar.com.midarix.attv.android.myminerva.newLogin.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.view.PreLoginScreen
import ar.com.midarix.attv.android.myminerva.newLogin.presentation.viewmodel.PreLoginV2ViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PreLoginV2Fragment : Fragment() {

    /**
     * Koin resolves this lazily on first access with the fragment as owner, so the same instance
     * outlives configuration changes.
     */
    private val viewModel: PreLoginV2ViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            setContent {
                // findNavController is the View extension called on the ComposeView, so it walks
                // the attached view hierarchy during composition.
                PreLoginScreen(
                    viewModel = viewModel,
                    navController = findNavController()
                )
            }
        }
    }
}
