/*
 * Gives the search graph's single global action as an argument-free NavDirections, built anew on
 * each call.
 */
package ar.com.midarix.attv.android.myminerva

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/** The search's global action (home_graph's go_to_search). */
class SearchGraphDirections private constructor() {
    companion object {
        fun goToSearch(): NavDirections = ActionOnlyNavDirections(R.id.go_to_search)
    }
}
