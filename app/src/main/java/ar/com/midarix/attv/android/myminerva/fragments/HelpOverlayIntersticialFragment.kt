/*
 * Shows an interstitial help overlay whose title greets the user name of the stored login model's
 * last selected account, and moves on to the sliding help overlay when its next button is pressed.
 * The binding is created in onCreateView and read in onViewCreated, so the title and listener
 * setup depend on that order.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.databinding.FragmentIntersticialHoBinding
import ar.com.midarix.attv.android.myminerva.extensions.disabledOnbackPressed
import ar.com.midarix.attv.android.myminerva.utils.Store

class HelpOverlayIntersticialFragment : Fragment() {

    private var binding: FragmentIntersticialHoBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentIntersticialHoBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe calls leave the title unset if the binding or its overlay view is null, instead of
        // throwing.
        binding?.overlay?.title?.text = this.getString(
            R.string.intersticial_title,
            Store.getStoredLoginModelOrDefault().lastSelectedAccount.userName
        )
        binding?.overlay?.btnNext?.setOnClickListener {
            // The direction is built without an argument, so hideBottomNav keeps its default of
            // true.
            findNavController().navigate(HelpOverlayIntersticialFragmentDirections.goToSlidingHoFragment())
        }
        disabledOnbackPressed()

    }
}
