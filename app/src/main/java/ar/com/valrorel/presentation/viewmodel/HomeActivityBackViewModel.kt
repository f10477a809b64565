package ar.com.valrorel.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the home's screens: whether the cast session was left (then the home itself takes the
 * back button), which the home marks when its cast facade reports the session left; a screen that
 * starts over the home marks the cast as started.
 */
class HomeActivityBackViewModel : ViewModel() {
    private val castDisconnected = MutableLiveData<Boolean>()

    fun isCastDisconnectedLiveData(): LiveData<Boolean> = castDisconnected

    fun onCastStarted() {
        castDisconnected.value = false
    }

    fun onCastDisconnected() {
        castDisconnected.value = true
    }
}
