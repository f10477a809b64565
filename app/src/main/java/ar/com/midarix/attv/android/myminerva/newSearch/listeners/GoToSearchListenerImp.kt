package ar.com.midarix.attv.android.myminerva.newSearch.listeners

import androidx.navigation.NavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.search.SearchFragmentArgs

/** Opens the search from a screen of the home, with where it was opened from and a first term. */
class GoToSearchListenerImp(private val navController: NavController) {

    fun onGoToSearch(comeFromEPG: Boolean, comeFromREC: Boolean, searchTerm: String, hideBottomNav: Boolean) {
        navController.navigate(
            R.id.go_to_search,
            SearchFragmentArgs(comeFromEPG, comeFromREC, searchTerm, hideBottomNav).toBundle()
        )
    }
}
