package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.valrorel.core.login.domain.useCases.GetFlowAccessTokenUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The account's profile screens: the selected profile's parental control (on unless temporary
 * access was granted after the PIN), the PIN outcomes the screens show, and the account site's
 * addresses with the flow access token.
 */
class ProfilesViewModel(
    private val parentalControlRepository: ParentalControlRepository,
    private val getFlowAccessTokenUseCase: GetFlowAccessTokenUseCase
) : ViewModel() {

    /** null until the stored control is read. */
    val parental: StateFlow<ParentalControl?> =
        parentalControlRepository.parentalControl().stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _updatePin = MutableLiveData<Boolean>()
    /** true: the PIN was missed too often; the screen offers to change it on the site. */
    val updatePin: LiveData<Boolean> get() = _updatePin

    private val _activatedPin = MutableLiveData<Boolean?>()
    /** true: control turned on; false: turned off with the right PIN; null: nothing to show. */
    val activatedPin: LiveData<Boolean?> get() = _activatedPin

    fun goToUpdatePin(update: Boolean) {
        _updatePin.value = update
    }

    fun doActivatedPin(activated: Boolean?) {
        _activatedPin.value = activated
    }

    /** Switch turned off (true): temporary access to restricted content; turned back on (false): none. */
    fun changeSwitch(temporalAccess: Boolean) {
        viewModelScope.launch { parentalControlRepository.changeTemporalAccess(temporalAccess) }
    }

    /** The site's address, with the flow access token when the SSO_PG_FAT flag is on and a token is stored. */
    fun getFlowUrlWithFat(urlScope: String?): String {
        val baseUrl = urlScope ?: FlowURL.midaRixURL
        if (!ConfigManager.isFeatureFlagEnabled("SSO_PG_FAT")) return baseUrl
        val fat = getFlowAccessTokenUseCase()
        return if (fat.isNotBlank()) "$baseUrl?FAT=$fat" else baseUrl
    }
}
