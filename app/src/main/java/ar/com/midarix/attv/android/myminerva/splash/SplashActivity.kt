/*
 * Runs the startup checks in order inside the activity's lifecycle scope: the remote config, then
 * the caller's country from the geo service, then whether the config serves that country, then a
 * session test. Each failed step stops the chain and shows its message in the same empty-state
 * view, whose button closes the whole task.
 */
package ar.com.midarix.attv.android.myminerva.splash

import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.databinding.ActivitySplashBinding
import ar.com.midarix.attv.android.myminerva.extensions.setVisible
import ar.com.midarix.attv.android.myminerva.navigation.Navigation
import ar.com.midarix.attv.android.myminerva.repository.GeoRepository
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

/**
 * The launcher screen. It fetches the remote config, checks that the app serves the device's
 * country (else it shows the invalid-country message), then opens the login when there is no
 * session.
 */
class SplashActivity : BaseActivity() {

    private lateinit var binding: ActivitySplashBinding
    private val geoRepository: GeoRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        // lifecycleScope cancels the network steps if the activity is destroyed before they
        // finish.
        lifecycleScope.launch { start() }
    }

    private suspend fun start() {
        if (!ConfigManager.fetchConfig()) {
            showCountryError(ERROR_REMOTE_CONFIG)
            return
        }
        val country = geoRepository.getCountry()
        if (country == null) {
            showCountryError(ERROR_GEO)
            return
        }
        // The country is stored before the availability check, so it is kept even when the country
        // is refused.
        Store.country = country
        if (!ConfigManager.isCountryAvailable(country)) {
            showInvalidCountry()
            return
        }
        // An empty stored JWT means no session: the login replaces the splash, and finish removes
        // the splash from the back stack.
        if (Store.getAccountJWT().isEmpty()) {
            startActivity(Navigation.getLoginIntent(this))
            finish()
        }
    }

    /**
     * Unlike showCountryError, no title or error code is set, since every check succeeded and only
     * the country is refused.
     */
    private fun showInvalidCountry() {
        binding.emptyStateCountry.setVisible(true)
        binding.emptyStateCountry.setMessage(getString(R.string.empty_state_invalid_country))
        binding.emptyStateCountry.setupCallToAction(getString(R.string.close)) { finishAndRemoveTask() }
    }

    /**
     * The code tells which step failed: ERROR_REMOTE_CONFIG when the config fetch returns false,
     * ERROR_GEO when no country comes back.
     */
    private fun showCountryError(errorCode: String) {
        binding.emptyStateCountry.setVisible(true)
        binding.emptyStateCountry.setMessage(getString(R.string.empty_state_country_error))
        binding.emptyStateCountry.setTitle()
        binding.emptyStateCountry.setErrorCode(errorCode)
        binding.emptyStateCountry.setupCallToAction { finishAndRemoveTask() }
    }

    private companion object {
        const val ERROR_REMOTE_CONFIG = "00-01"
        const val ERROR_GEO = "00-02"
    }
}
