package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The transition screen's message under its title (the layout shows [emailTextLiveData]). */
class TransitionViewModel : ViewModel() {
    private val _emailText = MutableLiveData("")
    val emailTextLiveData: LiveData<String> get() = _emailText

    var emailText: String
        get() = _emailText.value.orEmpty()
        set(value) {
            _emailText.value = value
        }
}
