package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import ar.com.midarix.attv.android.myminerva.models.urls.FlowURL
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.Event
import ar.com.valrorel.core.accounts.domain.useCases.GetAccountUseCases
import ar.com.valrorel.core.accounts.domain.useCases.GetAccountsInfoUseCases
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.login.domain.useCases.GetFlowAccessTokenUseCase
import ar.com.valrorel.core.network.domain.useCase.SetJWTUseCase
import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The account's profile screens: the account's profiles and the choice of one, the selected
 * profile's parental control (on unless temporary access was granted after the PIN), the PIN
 * outcomes the screens show, and the account site's addresses with the flow access token.
 */
class ProfilesViewModel(
    private val parentalControlRepository: ParentalControlRepository,
    private val getFlowAccessTokenUseCase: GetFlowAccessTokenUseCase,
    private val getAccountsInfoUseCases: GetAccountsInfoUseCases,
    private val getAccountUseCases: GetAccountUseCases,
    private val setJWTUseCase: SetJWTUseCase
) : ViewModel() {

    private val _profiles = MutableLiveData<List<Account>>()
    /** The account's profiles, as the user data service lists them. */
    val profiles: LiveData<List<Account>> get() = _profiles

    private val _profileChosen = MutableLiveData<Event<Account?>>()
    /** The profile the session now runs as; null content: the choice was refused. */
    val profileChosen: LiveData<Event<Account?>> get() = _profileChosen

    fun loadProfiles() {
        // Until a profile is chosen the session runs as the one the login kept, whose details a
        // new profile takes (the core reads them under "currentAccountId").
        if (Settings().getString("currentAccountId", "").isBlank()) Settings().putString("currentAccountId", Store.accountId)
        viewModelScope.launch {
            when (val result = getAccountsInfoUseCases().firstOrNull()) {
                is Either.Success -> _profiles.value = result.value.map {
                    Account(
                        id = it.accountId,
                        customerId = it.customerId,
                        name = it.userName,
                        requiresPin = it.requiresPin,
                        pin = it.pin,
                        avatarSuffix = it.images.firstOrNull()?.suffix
                    )
                }.also { accounts ->
                    Store.storeLoginModel(Store.getStoredLoginModelOrDefault().apply { this.accounts = accounts.toTypedArray() })
                }
                else -> _profiles.value = emptyList()
            }
        }
    }

    /**
     * The session switches to the profile (its account JWT, as the login's next run takes it), which
     * the app keeps as the selected one.
     */
    fun chooseProfile(account: Account) {
        viewModelScope.launch {
            val result = getAccountUseCases(account.id).subscribeAndroid().firstOrNull()
            if (result is Either.Success) {
                Store.putString("accountId", account.id)
                Settings().putString("accountId", account.id)
                Settings().putString("currentAccountId", account.id)
                Store.storeLoginModel(Store.getStoredLoginModelOrDefault().apply { lastSelectedAccount = account })
                Store.saveAccountJWT(result.value)
                setJWTUseCase(result.value)
                _profileChosen.value = Event(account)
            } else {
                _profileChosen.value = Event(null)
            }
        }
    }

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
