/*
 * Shows the settings screen, where download and network preferences are read from and written to
 * Store, along with version and device info and a hidden debug mode. onViewCreated attaches
 * listeners first and then fills the views from Store. Tapping the quality or network row opens
 * another screen and records which of the two values to reload. onResume then rereads only that
 * value when the user comes back. The view model's debugModeState decides the debug UI: when
 * active, the debug panel and country text are shown; when inactive, taps on the about row are
 * passed to stepToDebugMode.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.Quality
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.analytics.setupScreenViewAnalytics
import ar.com.midarix.attv.android.myminerva.databinding.FragmentNewSettingsBinding
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.extensions.toVisibility
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.viewmodel.DebugModeState
import ar.com.midarix.attv.android.myminerva.viewmodel.SettingsViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.value
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewSettingsFragment : Fragment() {
    private lateinit var binding: FragmentNewSettingsBinding
    /**
     * Only read in onResume when neededUpdate is true, and both are set in the same click
     * handlers, so it is initialized whenever it is read.
     */
    private lateinit var updateSelected: Updates
    private var neededUpdate = false
    private var parentalConfigWeb = false
    enum class Updates{
        QUALITY,
        DATA_USE
    }
    private val viewModel: SettingsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val screenName = "Mi Cuenta_Configuracion"
        setupScreenViewAnalytics(this, screenName)
        setupAbout()
        setupListeners()
        // Defaults to true when the key is missing. The listeners are already attached, so if this
        // changes the switch state, the wifi listener calls viewModel.setWifi with the stored
        // value.
        binding.switchWifi.isChecked = Store.getBoolean("downloadWifiOnly", true)
        updateQuality()
        updateDataUse()
        setDebugModeState()
    }

    private fun updateQuality() {
        try {
            // Quality.valueOf throws IllegalArgumentException when the stored string is not an
            // enum constant name. The catch overwrites the key with "low" and looks it up again.
            val quality = Quality.valueOf(Store.getString("downloadQuality", "low"))
            binding.qualityText.text = getString(quality.stringId)
        } catch (e: IllegalArgumentException) {
            Store.putString("downloadQuality", "low")
            binding.qualityText.text = getString(Quality.valueOf(Store.getString("downloadQuality", "low")).stringId)
        }
    }

    private fun updateDataUse() {
        try {
            val quality = Store.getString("selectedData")
            // An empty string means nothing has been chosen yet, so the auto label is saved and
            // shown. Any other stored text is displayed as is.
            if (quality.isEmpty()){
                Store.putString("selectedData", getString(R.string.set_network_use_auto))
                binding.txtTypeOfNetwork.text = getString(R.string.set_network_use_auto)
            }else {
                binding.txtTypeOfNetwork.text = quality
            }
        }catch (e: IllegalArgumentException) {
            // Only the stored value is reset here; the label text is not updated in this branch.
            Store.putString("selectedData", getString(R.string.set_network_use_auto))
        }
    }

    private fun setupListeners() {
        binding.switchWifi.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setWifi(isChecked)
        }
        binding.closeBtn.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.qualityLayout.setOnClickListener {
            // Together with updateSelected, this tells onResume which single value to refresh when
            // the destination screen is popped.
            neededUpdate = true
            updateSelected = Updates.QUALITY
            val action = NewSettingsFragmentDirections.goToQualityDownloadSettings(
                true
            )
            findNavController().navigate(action)
        }

        binding.clSetNetworkUse.setOnClickListener {
            neededUpdate = true
            updateSelected = Updates.DATA_USE
            val action = NewSettingsFragmentDirections.goToNetworkSettings(
                true
            )
            findNavController().navigate(action)
        }

        binding.txtRateApp.setOnClickListener {
            Utils.goToPlaystore(requireContext(), requireContext().packageName)
        }

        binding.txtReceiveNotifications.setOnClickListener{
            gotoNotificationSettings()
        }

        // Persists the choice under "debug_mode" and shows or hides the debug panel and country
        // labels together. The label compares the stored "country" with Store.getCountry().
        binding.switchDebug.setOnCheckedChangeListener { _, checked ->
            Store.putBoolean("debug_mode", checked)
            binding.clDebugModeSettings.visibility = checked.toVisibility()
            val newText = "Last Real: ${Store.getString("country")} | Current debug: ${Store.getCountry()}"
            binding.txtCountryDebugSettings.text = newText
            binding.txtCountryDebugSettings.setVisible(checked)
            binding.countryLabelDebugSettings.setVisible(checked)
        }
    }

    private fun gotoNotificationSettings() {
        // intent to notifications settings app
        val intent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent().apply {
                    action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    putExtra(
                        "android.provider.extra.APP_PACKAGE",
                        requireActivity().packageName
                    )
                }
            } else {
                Intent().apply {
                    action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    data = Uri.fromParts("package", requireActivity().packageName, null)
                }
            }
        startActivity(intent)
    }

    private fun setDebugModeState() {
        when(viewModel.debugModeState) {
            DebugModeState.ACTIVE -> {
                arrayOf<View>(binding.clDebugModeSettings, binding.countryLabelDebugSettings, binding.txtCountryDebugSettings).forEach { it.setVisible(true) }
                val newText = "Last Real: ${Store.getString("country")} | Current debug: ${Store.getCountry()}"
                binding.txtCountryDebugSettings.text = newText

                // The debug switch listener is already attached, so checking the switch here runs
                // it too. That writes "debug_mode" and reapplies the panel visibility.
                binding.switchDebug.isChecked = viewModel.debugModeState.value()
            }
            DebugModeState.INACTIVE -> {

                binding.clAboutSettings.setOnClickListener {
                    // Each tap on the about row is forwarded to the view model. Its callback
                    // disables the row and reveals the debug panel.
                    viewModel.stepToDebugMode(it) {
                        it.isEnabled = false
                        binding.clDebugModeSettings.setVisible(true)
                    }
                }

            }
        }
    }

    companion object {
        fun newInstance() = SettingsFragment()
    }

    private fun setupAbout() {
        // Version and build are fixed strings here. The device id comes from the stored login
        // model, or its default when none is stored.
        try {
            val version = "3.131.3_peach"
            binding.txtVersion.text = version
            binding.txtBuild.text = "19"
            binding.txtDeviceId.text = Store.getStoredLoginModelOrDefault().deviceId.toString()
            binding.txtPlayer.text = FlowApp.playerVersion()
        } catch (ex: PackageManager.NameNotFoundException) {
            ex.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refreshing, so the user data is fetched once per time it is
        // set.
        if (parentalConfigWeb){
            parentalConfigWeb = false
            viewModel.refreshUserData()
        }
        // The flag is cleared before reloading, so each trip to the quality or network screen
        // causes exactly one refresh of the chosen value on return.
        if (neededUpdate){
            neededUpdate = false
            when(updateSelected) {
                Updates.QUALITY -> {
                    updateQuality()
                }

                Updates.DATA_USE -> {
                    updateDataUse()
                }
            }
        }
    }
}
