package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.Event
import ar.com.valrorel.core.accounts.domain.models.EditAccountRequest
import ar.com.valrorel.core.accounts.domain.useCases.AddAccountUseCase
import ar.com.valrorel.core.accounts.domain.useCases.DeleteAccountUseCase
import ar.com.valrorel.core.accounts.domain.useCases.EditAccountUseCase
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * A profile being created or edited: the avatar picked for it (kept across the avatar grid) and
 * its creation, change or deletion through the user data service.
 */
class AddProfileViewModel(
    private val addAccountUseCase: AddAccountUseCase,
    private val editAccountUseCase: EditAccountUseCase,
    private val deleteAccountUseCase: DeleteAccountUseCase
) : ViewModel() {

    private val _avatarSelected = MutableLiveData<Int?>()
    /** The avatar's id chosen in the grid; null: none chosen. */
    val avatarSelected: LiveData<Int?> get() = _avatarSelected

    private val _saved = MutableLiveData<Event<ErrorNetwork?>>()
    /** A save or deletion ended: null content when done, else the service's error. */
    val saved: LiveData<Event<ErrorNetwork?>> get() = _saved

    fun setAvatarSelected(avatarId: Int?) {
        _avatarSelected.value = avatarId
    }

    fun addProfile(userName: String) = run(addAccountUseCase(userName, _avatarSelected.value ?: 0).subscribeAndroid())

    fun editProfile(accountId: String, userName: String) =
        run(editAccountUseCase(EditAccountRequest(accountId, userName, _avatarSelected.value)).subscribeAndroid())

    fun deleteProfile(accountId: String, masterPin: String) =
        run(deleteAccountUseCase(accountId, masterPin).subscribeAndroid())

    private fun run(flow: Flow<Either<*, ErrorNetwork>>) {
        viewModelScope.launch {
            val result = runCatching { flow.firstOrNull() }.getOrNull()
            _saved.value = Event(
                when (result) {
                    is Either.Success -> null
                    is Either.Fail -> result.value
                    else -> ErrorNetwork()
                }
            )
        }
    }
}
