/*
 * Hosts the account settings screen: it shows stored preferences and app, device and player
 * details, and lets the user change them. Values are read from Store into the view binding when
 * the view is created, and changes go back through Store or SettingsViewModel. Quality and network
 * use are edited in separate activities, so clicking either row sets a flag and records which row
 * it was, and onResume re-reads only that row when the user returns. The debug panel appears only
 * when the view model reports an active state, or after the About row's unlock callback runs.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ar.com.midarix.attv.android.myminerva.FlowApp
import ar.com.midarix.attv.android.myminerva.Quality
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.analytics.setupScreenViewAnalytics
import ar.com.midarix.attv.android.myminerva.databinding.FragmentSettingsBinding
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.extensions.toVisibility
import ar.com.midarix.attv.android.myminerva.settingNetwork.SettingNetworkActivity
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.view.ui.QualityDownloadsActivity
import ar.com.midarix.attv.android.myminerva.viewmodel.DebugModeState
import ar.com.midarix.attv.android.myminerva.viewmodel.SettingsViewModel
import ar.com.midarix.attv.android.myminerva.viewmodel.value
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : Fragment() {

    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    /**
     * Null until onCreateView runs and again after onDestroyView, so every access goes through ?. calls.
     */
    private var binding: FragmentSettingsBinding? = null
    /**
     * Set to true only by the quality and network rows, together with updateSelected, so onResume
     * never reads updateSelected before it is assigned.
     */
    private var neededUpdate = false
    private var parentalConfigWeb = false
    private lateinit var updateSelected: Updates
    private val viewModel: SettingsViewModel by viewModel()

    enum class Updates {
        QUALITY, DATA_USE
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Listeners are attached before the stored values are applied, so setting switchWifi below
     * calls viewModel.setWifi if the stored value differs from the switch's current state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScreenViewAnalytics("Mi Cuenta_Configuracion")
        setupAbout()
        setupListeners()

        binding?.switchWifi?.isChecked = Store.getBoolean("downloadWifiOnly", true)
        updateQuality()
        updateDataUse()
        setDebugModeState()
    }

    /**
     * Quality.valueOf throws IllegalArgumentException when the stored name matches no Quality
     * constant; the catch then writes "low" and shows the label for that name.
     */
    private fun updateQuality() {
        try {
            val qualityName = Store.getString("downloadQuality", "low")
            val quality = Quality.valueOf(qualityName)
            binding?.qualityText?.text = getString(quality.stringId)
        } catch (e: IllegalArgumentException) {
            Store.putString("downloadQuality", "low")
            binding?.qualityText?.text = getString(Quality.valueOf(Store.getString("downloadQuality", "low")).stringId)
        }
    }

    /**
     * An empty stored value counts as unset: the localized auto label is both saved and shown, so
     * the stored value is display text rather than a key.
     */
    private fun updateDataUse() {
        try {
            var typeOfNetwork = Store.getString("selectedData")
            if (typeOfNetwork.isEmpty()) {
                typeOfNetwork = getString(R.string.set_network_use_auto)
                Store.putString("selectedData", typeOfNetwork)
                binding?.txtTypeOfNetwork?.text = getString(R.string.set_network_use_auto)
            } else {
                binding?.txtTypeOfNetwork?.text = typeOfNetwork
            }
        } catch (e: IllegalArgumentException) {
            Store.putString("selectedData", getString(R.string.set_network_use_auto))
        }


    }

    private fun setupListeners() {
        // The switch state is passed to the view model, which is also what the stored value is
        // read back from on the next view creation.
        binding?.switchWifi?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setWifi(isChecked)
        }

        // Marks QUALITY for refresh before launching, so the new choice shows when this fragment
        // resumes.
        binding?.qualityLayout?.setOnClickListener {
            val intent = Intent(requireContext(), QualityDownloadsActivity::class.java)
            neededUpdate = true
            updateSelected = Updates.QUALITY
            startActivity(intent)
        }

        binding?.clSetNetworkUse?.setOnClickListener {
            val intent = Intent(requireContext(), SettingNetworkActivity::class.java)
            neededUpdate = true
            updateSelected = Updates.DATA_USE
            startActivity(intent)
        }

        binding?.txtRateApp?.setOnClickListener {
            Utils.goToPlaystore(requireContext(), requireContext().packageName)
        }

        binding?.txtReceiveNotifications?.setOnClickListener {
            gotoNotificationSettings()
        }

        binding?.switchDebug?.apply {
            // Persists debug_mode first, then shows or hides the debug panel and the country row,
            // rebuilding the text from the stored country and Store.getCountry().
            setOnCheckedChangeListener { _, isChecked ->
                Store.putBoolean("debug_mode", isChecked)
                binding?.clDebugModeSettings?.visibility = isChecked.toVisibility()
                binding?.txtCountryDebugSettings?.text = "Last Real: " + Store.getString("country") + " | Current debug: " + Store.getCountry()
                binding?.txtCountryDebugSettings?.setVisible(isChecked)
                binding?.countryLabelDebugSettings?.setVisible(isChecked)
            }
        }
    }

    private fun gotoNotificationSettings() {
        // On API 26 and later this opens the app's own notification settings using the package
        // extra; older versions fall back to the app details screen, addressed by a package: URI.
        val intent = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                Intent()
                        .apply {
                            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                            putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
                        }
            }
            else -> {
                Intent()
                        .apply {
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.fromParts("package", requireActivity().packageName, null)
                        }
            }
        }
        startActivity(intent)
    }

    /**
     * Runs after setupListeners, so if setting switchDebug changes its checked state, the debug
     * listener fires and writes debug_mode again.
     */
    private fun setDebugModeState() {
        when (viewModel.getDebugModeState()) {
            DebugModeState.ACTIVE -> {
                arrayOf(binding?.clDebugModeSettings, binding?.countryLabelDebugSettings, binding?.txtCountryDebugSettings)
                        .setVisible(true)
                binding?.txtCountryDebugSettings?.text = "Last Real: " + Store.getString("country") + " | Current debug: " + Store.getCountry()
                binding?.switchDebug?.isChecked = viewModel.getDebugModeState().value()
            }

            DebugModeState.INACTIVE -> {
                // While debug mode is inactive, the About row hands every click to
                // stepToDebugMode; its callback disables the row and shows the debug panel.
                binding?.clAboutSettings?.setOnClickListener { view ->
                    viewModel.stepToDebugMode(view) {
                        view.isEnabled = false
                        binding?.clDebugModeSettings?.setVisible(true)
                    }
                }
            }
        }
    }

    private fun setupAbout() {
        try {
            binding?.txtVersion?.text = "3.131.3_peach"
            binding?.txtBuild?.text = "19"
            // The device id comes from the stored login model, or from the default model when none
            // is stored.
            binding?.txtDeviceId?.text = Store.getStoredLoginModelOrDefault().deviceId.toString()
            binding?.txtPlayer?.text = FlowApp.playerVersion()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }


    /**
     * Both flags are cleared before their work runs, so each request is handled once per resume.
     */
    override fun onResume() {
        super.onResume()

        if (parentalConfigWeb) {
            parentalConfigWeb = false
            viewModel.refreshUserData()
        }

        if (neededUpdate) {
            neededUpdate = false

            // For example, if the user opens network use, picks a value and comes back, only
            // updateDataUse runs and the quality text is left as it was.
            when (updateSelected) {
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
