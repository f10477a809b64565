package ar.com.midarix.attv.android.myminerva.viewmodel

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Debug mode: on once the user turned it on in the settings (stored as debug_mode). */
enum class DebugModeState { ACTIVE, INACTIVE }

fun DebugModeState.value(): Boolean = this == DebugModeState.ACTIVE

/**
 * The settings screen: download over Wi-Fi only, the hidden debug mode (reached by tapping the
 * About row [DEBUG_MODE_STEPS] times) and the refresh of the profile's data after the account site.
 */
class SettingsViewModel : ViewModel(), KoinComponent {

    private val accountsRepository: IAccountsRepository by inject()
    private val parentalControlRepository: ParentalControlRepository by inject()

    private var stepsToDebugMode = DEBUG_MODE_STEPS

    @get:JvmName("debugModeStateValue")
    val debugModeState: DebugModeState
        get() = getDebugModeState()

    fun getDebugModeState(): DebugModeState =
        if (Store.getBoolean("debug_mode")) DebugModeState.ACTIVE else DebugModeState.INACTIVE

    fun setWifi(wifiOnly: Boolean) = Store.putBoolean("downloadWifiOnly", wifiOnly)

    /** One tap toward debug mode; the last one runs [onDebugModeReached]. */
    fun stepToDebugMode(view: View, onDebugModeReached: () -> Unit) {
        stepsToDebugMode--
        if (stepsToDebugMode == 0) onDebugModeReached()
    }

    /** Reads the selected profile again (its parental control may have changed on the site) and stores it. */
    fun refreshUserData() {
        viewModelScope.launch {
            accountsRepository.getAccount(Store.getAccountId()).first().fold({ account ->
                viewModelScope.launch {
                    parentalControlRepository.update(
                        ParentalControl(account.parentalControl, account.parentalData.movieRatingId)
                    )
                }
                val login = Store.getStoredLoginModelOrDefault()
                login.lastSelectedAccount = login.lastSelectedAccount.copy(pin = account.pin, requiresPin = account.requiresPin)
                Store.storeLoginModel(login)
            }, {})
        }
    }

    companion object {
        const val DEBUG_MODE_STEPS = 7
    }
}
