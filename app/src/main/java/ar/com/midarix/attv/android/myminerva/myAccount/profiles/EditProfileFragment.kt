/*
 * The form's fields come from the navigation arguments, while the avatar and the save result live
 * in AddProfileViewModel, which is shared by the whole activity. The avatar grid, opened with the
 * change-avatar button, writes its pick into that same view model, and this form redraws the
 * picture from it. Save and delete both call the view model, whose saved event either leaves the
 * screen through onSaved or shows an error text. Subclasses can change the mode, the first avatar
 * and the exit by overriding isEditProfile, initialAvatar and onSaved.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.profiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.fragments.ProfilesUserFragmentDirections
import ar.com.midarix.attv.android.myminerva.viewmodel.AddProfileViewModel
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * A profile's form: its name and avatar (from the avatar grid), saved as a change of the profile
 * or as a new one; a profile other than the main one can be deleted with the master PIN.
 */
open class EditProfileFragment : Fragment() {

    /**
     * Scoped to the activity, so the avatar chosen on the grid screen is still here when the form
     * comes back from the back stack.
     */
    private val viewModel: AddProfileViewModel by activityViewModel()
    /**
     * With no arguments an empty Bundle is read instead.
     */
    protected val args: EditProfileFragmentArgs by lazy { EditProfileFragmentArgs.fromBundle(arguments ?: Bundle()) }

    /** Whether the form changes an existing profile (else it creates one). */
    protected open val isEditProfile: Boolean get() = args.isEditProfile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once per form: the grid's choice replaces it while the form stays on the back stack.
        if (savedInstanceState == null) viewModel.setAvatarSelected(initialAvatar())
    }

    /**
     * A suffix that is missing or not a number gives null, so the form starts with no avatar.
     */
    protected open fun initialAvatar(): Int? = args.account?.avatarSuffix?.toIntOrNull()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val account = args.account
        val name = view.findViewById<EditText>(R.id.txtProfileName)
        val error = view.findViewById<TextView>(R.id.txtEditProfileError)
        view.findViewById<TextView>(R.id.txtEditProfileTitle)
            .setText(if (isEditProfile) R.string.profiles_edit_title else R.string.profiles_new_title)
        // Fills the name only on first creation and only into an empty field, so text restored
        // after recreation is kept; with no account it stays empty.
        if (savedInstanceState == null && name.text.isEmpty()) name.setText(account?.name.orEmpty())
        val avatar = view.findViewById<ImageView>(R.id.imgAvatar)
        // The drawable is looked up by name as prefix, then id, then suffix; a null id or an
        // unknown name gives 0, so no drawable is set.
        viewModel.avatarSelected.observe(viewLifecycleOwner) { id ->
            avatar.setImageResource(
                id?.let { resources.getIdentifier(getString(R.string.avatar_prefix) + it + getString(R.string.happy_suffix), "drawable", requireContext().packageName) } ?: 0
            )
        }
        view.findViewById<View>(R.id.btnChangeAvatar).setOnClickListener {
            findNavController().navigate(ProfilesUserFragmentDirections.goToChooseAvatar(Gson().toJson(account)))
        }
        view.findViewById<View>(R.id.btnSaveProfile).setOnClickListener {
            // An existing profile is changed only in edit mode with an account; every other case
            // creates a profile with the typed name.
            if (isEditProfile && account != null) viewModel.editProfile(account.id, name.text.toString())
            else viewModel.addProfile(name.text.toString())
        }
        view.findViewById<View>(R.id.btnDeleteProfile).apply {
            // Shown only for an existing profile with an account that is not the main one, which
            // is what the account!! in the click relies on.
            setVisible(isEditProfile && account != null && !args.isMainAccount)
            setOnClickListener {
                askPin(requireContext(), R.string.profiles_master_pin_title) { pin ->
                    viewModel.deleteProfile(account!!.id, pin)
                }
            }
        }
        // Each event is acted on once; a null content means success, "403" means a wrong PIN, and
        // any other failure shows the generic save error.
        viewModel.saved.observe(viewLifecycleOwner) { event ->
            if (event.hasBeenHandled) return@observe
            val failure = event.getContentIfNotHandled()
            when {
                failure == null -> onSaved()
                failure.statusCode == "403" -> error.setText(R.string.profiles_wrong_pin)
                else -> error.setText(R.string.profiles_save_error)
            }
        }
    }

    /** Back to the account's profiles, listed again. */
    protected open fun onSaved() {
        findNavController().navigate(ProfilesUserFragmentDirections.goToProfiles())
    }
}
