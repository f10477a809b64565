package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.lifecycle.ViewModel

/** The profile the user chose, for the screens that show its content. */
class SelectedProfileViewModel : ViewModel() {

    /** Where to go when there is no chosen profile: to log in again, or to choose one. */
    enum class NoSelectedProfileNavEvent {
        GO_TO_LOGIN,
        GO_TO_PROFILES,
    }
}
