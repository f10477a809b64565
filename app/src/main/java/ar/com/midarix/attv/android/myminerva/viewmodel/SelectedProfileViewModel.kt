package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The profile the user chose, for the screens that show its content. */
class SelectedProfileViewModel : ViewModel() {

    /** Where to go when there is no chosen profile: to log in again, or to choose one. */
    enum class NoSelectedProfileNavEvent {
        GO_TO_LOGIN,
        GO_TO_PROFILES,
    }

    private val loginModel = Store.getStoredLoginModelOrNull()

    /** The profile that the last login left selected. */
    val selectedProfile: LiveData<Account?> = MutableLiveData(loginModel?.lastSelectedAccount)

    /** The logged-in customer's product type. */
    val productType: Flow<String?> = flowOf(Store.productType)

    /** With no login stored there is no profile: the way back is the login. */
    val noSelectedProfileNavEvent: LiveData<Event<NoSelectedProfileNavEvent>> =
        MutableLiveData<Event<NoSelectedProfileNavEvent>>().apply {
            if (loginModel == null) value = Event(NoSelectedProfileNavEvent.GO_TO_LOGIN)
        }
}
