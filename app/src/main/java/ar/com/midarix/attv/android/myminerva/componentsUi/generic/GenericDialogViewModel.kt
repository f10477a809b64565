package ar.com.midarix.attv.android.myminerva.componentsUi.generic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared with the activity: carries a generic dialog's (type, action) to the screen that opened it. */
class GenericDialogViewModel : ViewModel() {
    private val _action = MutableLiveData<Pair<String, GenericDialogAction>>()
    val action: LiveData<Pair<String, GenericDialogAction>> get() = _action

    fun onAction(type: String, action: GenericDialogAction) {
        _action.value = type to action
    }
}
