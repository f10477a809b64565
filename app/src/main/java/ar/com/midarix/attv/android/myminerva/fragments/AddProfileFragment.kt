package ar.com.midarix.attv.android.myminerva.fragments

import android.content.Intent
import ar.com.midarix.attv.android.myminerva.myAccount.profiles.EditProfileFragment
import ar.com.midarix.attv.android.myminerva.view.ui.ProfilesActivity

/**
 * A new profile's form when the avatar grid was opened by itself (not from a form of the graph):
 * the grid's avatar comes in its arguments under "avatarId"; once saved, the profiles open anew.
 */
class AddProfileFragment : EditProfileFragment() {

    override val isEditProfile: Boolean get() = false

    override fun initialAvatar(): Int? = arguments?.getInt(SelectAvatarIconFragment.SELECTED_AVATAR)

    override fun onSaved() {
        startActivity(Intent(requireContext(), ProfilesActivity::class.java))
        requireActivity().finish()
    }
}
