/*
 * Abstract base activity that watches connectivity and sends the user home after a long absence.
 * The observer set up in onCreate shows or hides searchButton while the activity is active.
 * onPause records the current time under inactivityTimestamp and onPostResume reads it back, so
 * the pause-then-resume order drives the inactivity check. When that check routes home,
 * parental-control temporal access is also switched off on an IO coroutine.
 */
package ar.com.midarix.attv.android.myminerva.cast

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.Router
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.models.ConnectionModel
import ar.com.midarix.attv.android.myminerva.utils.ConnectionLiveData
import ar.com.midarix.attv.android.myminerva.utils.NetworkConnectivityManager
import ar.com.midarix.attv.android.myminerva.utils.NotificationAlertDialogFragment
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.TimeFormat
import ar.com.midarix.attv.android.myminerva.utils.Utils

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.android.ext.android.get

abstract class CastInstance : BaseActivity() {
    /**
     * Stays null until a subclass assigns it; while null, the observer's safe calls do nothing.
     */
    var searchButton: MenuItem? = null

    private var networkDialog: AlertDialog? = null

    private val parentalControlRepository: ParentalControlRepository = get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ConnectionLiveData(applicationContext)
            .observe(this) { connection: ConnectionModel ->
                if (connection.isConnected) {
                    // Only connection types 10 and 11 show the search button; any other connected
                    // type leaves the button and any open dialog unchanged.
                    if (connection.type == 10
                        || connection.type == 11
                    ) {
                        networkDialog?.let {
                            if (it.isShowing) {
                                it.cancel()
                            }
                        }
                        searchButton?.isVisible = true
                    }
                } else {
                    searchButton?.isVisible = false
                }
            }
    }

    fun noNetworkDialog(context: Context) {
        if (!isFinishing) {
            showNoInternetDialog(this)
        }
    }

    /**
     * Show notification dialog for missing internet connectivity
     */
    private fun showNoInternetDialog(activity: AppCompatActivity) {
        val dialog = NotificationAlertDialogFragment.newInstance(
            activity.getString(R.string.no_internet_dialog_title),
            activity.getString(R.string.no_internet_dialog_description),
            activity.getString(R.string.understood),
            activity.getString(R.string.no_internet_dialog_check_connection)
        )

        dialog.setPositiveActionCallback {
            dialog.dismiss()
        }

        dialog.setNegativeActionCallback {
            dialog.dismiss()
            openNetworkConfigPhone(activity)
        }

        dialog.show(activity.supportFragmentManager, "")
    }

    /**
     * Method to open the network setup on the device
     */
    private fun openNetworkConfigPhone(activity: AppCompatActivity) {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        // Starts the Wi-Fi settings screen only if some activity resolves the intent, so nothing
        // is launched when none does.
        val resInfo = activity.packageManager.queryIntentActivities(intent, 0)
        if (resInfo.isNotEmpty()) activity.startActivity(intent)
    }

    override fun onPostResume() {
        super.onPostResume()
        val backgroundScope = CoroutineScope(Dispatchers.IO)
        val inactivityTime = Store.getLong("inactivityTimestamp")
        // A stored value of 0 skips the check entirely.
        if (inactivityTime == 0L) return
        // Because of the negation below, a timestamp 20 minutes in the past must yield -20 here to
        // pass the 15-minute test, which also needs an available network.
        val inactivityTimeDif =
            Utils.getTimeFormat(TimeFormat.InputType.TIMESTAMP, inactivityTime).toMinutes()
        // Back to home after at least 15 minutes of inactivity
        if (-inactivityTimeDif.convertedTime >= 15L
            && NetworkConnectivityManager.isNetworkAvailable()
        ) {
            Router(this).goToHome(this)
            // This scope is not tied to the activity's lifecycle, so the work continues even if
            // the activity is destroyed.
            backgroundScope.launch {
                val parentalControlData = parentalControlRepository.getParentalControlAsync()
                if (parentalControlData != null) {
                    // Temporal access is turned off only when parental control is enabled and
                    // temporal access is on; a null record skips this.
                    if (parentalControlData.parentalControlEnable && parentalControlData.temporalAccess) {
                        CoroutineScope(Dispatchers.IO).launch {
                            parentalControlRepository.changeTemporalAccess(false)
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saved in epoch milliseconds on every pause, so the next onPostResume measures time since
        // the latest pause.
        Store.putLong("inactivityTimestamp", Date().time)
    }

    companion object {
        /**
         * Companion fields are shared by every instance of every subclass; nothing in this class
         * acquires or releases the lock.
         */
        var wifiLock: WifiManager.WifiLock? = null

        /* Chromecast Player vars */
        var IS_PLAYING_CONTENT = false
        var PLAYER_STATE: Int = 0
    }
}
