/*
 * Lists the profiles from a view model shared with the activity. A tap does one of three things,
 * chosen by the local editing flag and the profile's PIN: open the form, ask for the PIN, or
 * choose the profile at once. The result of a choice comes back through profileChosen. On success
 * the home opens and this activity closes; on null an error is shown.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.adapters.ProfilesAdapter
import ar.com.midarix.attv.android.myminerva.extensions.requireActivityAsAppCompatActivity
import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.myAccount.profiles.askPin
import ar.com.midarix.attv.android.myminerva.viewmodel.ProfilesViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The account's profiles: a tap chooses one (after its PIN, when it asks for one) and opens the
 * app as it; in edit mode a tap opens the profile's form; a new profile has its own form.
 */
class ProfilesUserFragment : Fragment() {

    private val viewModel: ProfilesViewModel by activityViewModel()
    private var editing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profiles_user, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val error = view.findViewById<TextView>(R.id.txtProfilesError)
        val list = view.findViewById<RecyclerView>(R.id.recyclerProfiles)
        list.layoutManager = LinearLayoutManager(context)
        // Each emission replaces the adapter. Position 0 is passed as the main account, so the
        // first profile's form opens with isMainAccount true.
        viewModel.profiles.observe(viewLifecycleOwner) { profiles ->
            list.adapter = ProfilesAdapter(profiles) { profile, position -> onProfile(profile, position == 0, error) }
        }
        viewModel.profileChosen.observe(viewLifecycleOwner) { event ->
            if (event.hasBeenHandled) return@observe
            val chosen = event.getContentIfNotHandled()
            if (chosen == null) {
                error.setText(R.string.profiles_choose_error)
            } else {
                val activity = requireActivityAsAppCompatActivity()
                // The home is opened before finish, so the back button from the home does not
                // return to the profile list.
                Router(activity).goToHome()
                activity.finish()
            }
        }
        view.findViewById<Button>(R.id.btnAddProfile).setOnClickListener {
            findNavController().navigate(ProfilesUserFragmentDirections.goToEditProfiles(isEditProfile = false))
        }
        val edit = view.findViewById<Button>(R.id.btnEditProfiles)
        edit.setText(if (editing) R.string.profiles_done else R.string.profiles_edit)
        edit.setOnClickListener {
            editing = !editing
            edit.setText(if (editing) R.string.profiles_done else R.string.profiles_edit)
        }
        // This runs on every view creation, so the list is reloaded after coming back from a
        // profile's form.
        viewModel.loadProfiles()
    }

    private fun onProfile(profile: Account, isMainAccount: Boolean, error: TextView) {
        when {
            // Edit mode is checked first, so a profile that needs a PIN still opens its form
            // without the PIN being asked.
            editing -> findNavController().navigate(
                ProfilesUserFragmentDirections.goToEditProfiles(isMainAccount = isMainAccount, account = profile)
            )
            // The typed PIN is compared with profile.pin on the device. A mismatch only shows an
            // error, and a new tap asks again.
            profile.requiresPin -> askPin(requireContext(), R.string.profiles_pin_title) { pin ->
                if (pin == profile.pin) viewModel.chooseProfile(profile) else error.setText(R.string.profiles_wrong_pin)
            }
            else -> viewModel.chooseProfile(profile)
        }
    }
}
