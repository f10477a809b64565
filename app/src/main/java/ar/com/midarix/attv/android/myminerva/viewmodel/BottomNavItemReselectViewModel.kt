package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Tells the screens of the logged-in app that the user tapped again the tab they are on: the
 * tab's key (the core's tab names, "epg", ...) with the time of the tap, so each tap is new.
 */
class BottomNavItemReselectViewModel : ViewModel() {

    private val _reselectedTab = MutableStateFlow<Pair<String, Long>?>(null)
    val reselectedTab: StateFlow<Pair<String, Long>?> = _reselectedTab

    fun onTabReselected(tab: String) {
        _reselectedTab.value = tab to System.currentTimeMillis()
    }
}
