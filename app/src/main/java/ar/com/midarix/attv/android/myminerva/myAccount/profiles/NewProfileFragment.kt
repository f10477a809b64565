package ar.com.midarix.attv.android.myminerva.myAccount.profiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.extensions.removeActivitiesFromStack
import ar.com.midarix.attv.android.myminerva.login.PreLoginActivity
import ar.com.midarix.attv.android.myminerva.utils.Analytics
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.viewmodel.SelectedProfileViewModel
import ar.com.valrorel.core.login.data.local.LoginDataCache
import ar.com.valrorel.core.login.domain.useCases.LogOutUseCase
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * "Mi perfil", the home's profile item: the selected profile and the account's menu (my account,
 * the app's settings, closing the session), each through this screen's directions.
 */
class NewProfileFragment : Fragment() {

    private val selectedProfileViewModel by viewModel<SelectedProfileViewModel>()
    private val logOutUseCase: LogOutUseCase by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_new_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logScreenViewEvent(requireActivity(), Analytics.EVENT_NEW_PROFILE)
        view.findViewById<TextView>(R.id.txtEmailProfile).text = Store.getString("email")
        selectedProfileViewModel.selectedProfile.observe(viewLifecycleOwner) { profile ->
            view.findViewById<TextView>(R.id.txtNameProfile).text = profile?.name.orEmpty()
        }
        view.findViewById<View>(R.id.closeBtnProfile).setOnClickListener { findNavController().navigateUp() }
        view.findViewById<View>(R.id.myAccountProfile).setOnClickListener {
            logAction(Analytics.ACTION_MY_ACCOUNT_NEW_PROFILE)
            findNavController().navigate(NewProfileFragmentDirections.goToNewMyAccount())
        }
        view.findViewById<View>(R.id.settingsProfile).setOnClickListener {
            logAction(Analytics.ACTION_SETTINGS_NEW_PROFILE)
            findNavController().navigate(NewProfileFragmentDirections.goToNewSettings())
        }
        view.findViewById<View>(R.id.closeSessionProfile).setOnClickListener {
            logAction(Analytics.ACTION_CLOSE_SESSION_NEW_PROFILE)
            closeSession()
        }
    }

    /** Logs out of the session (the core's logout, as a volunteer one), forgets the stored login and goes back to the login. */
    private fun closeSession() {
        logOutUseCase(LoginDataCache.LogoutType.Volunteer)
        // the login that follows checks the country the start found, so it outlives the clearing
        val country = Store.country
        Store.clearData()
        Store.country = country
        val activity = requireActivity()
        startActivity(PreLoginActivity.getIntentForCloseSession(activity))
        removeActivitiesFromStack(activity)
    }

    private fun logAction(action: String) = Analytics.logAction(Analytics.EVENT_NEW_PROFILE, action)
}
