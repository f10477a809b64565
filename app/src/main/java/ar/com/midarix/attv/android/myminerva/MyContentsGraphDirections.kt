/*
 * Builds the NavDirections for the my-contents graph's global actions, and the private constructor
 * leaves only the companion's factories. goToNewDip packs its four values into a Bundle through
 * NewDIPFragmentArgs and pairs it with the action id. The profile and search actions carry only an
 * id, with no arguments.
 */
package ar.com.midarix.attv.android.myminerva

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.dip.view.NewDIPFragmentArgs

/** The my-contents graph's global actions that NewDIPFragmentDirections hands on: a detail, the profiles, the search. */
class MyContentsGraphDirections private constructor() {
    /**
     * Pairs an action id with a ready Bundle, so a NavController can navigate with both.
     */
    private data class WithArgs(override val actionId: Int, override val arguments: android.os.Bundle) : NavDirections

    companion object {
        fun goToNewDip(contentId: String, contentType: String, uri: String, startDelayMillis: Long = 0L): NavDirections =
            WithArgs(R.id.go_to_new_dip, NewDIPFragmentArgs(contentId, contentType, uri, startDelayMillis).toBundle())

        fun goToProfiles(): NavDirections = ActionOnlyNavDirections(R.id.go_to_profiles)

        fun goToNewProfiles(): NavDirections = ActionOnlyNavDirections(R.id.go_to_new_profiles)

        fun goToSearch(): NavDirections = ActionOnlyNavDirections(R.id.go_to_search)

        fun goToNewSearch(): NavDirections = ActionOnlyNavDirections(R.id.go_to_new_search)
    }
}
