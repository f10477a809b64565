/*
 * Builds the NavDirections for the guide graph's global actions, each pairing an action id with
 * the argument bundle its destination reads. The class has a private constructor, so callers use
 * only the companion's factories.
 */
package ar.com.midarix.attv.android.myminerva

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragmentArgs
import ar.com.midarix.attv.android.myminerva.dip.view.NewDIPFragmentArgs
import ar.com.midarix.attv.android.myminerva.models.SustainableContentModel

/** The guide graph's global actions: a content's detail (old and new), the profiles and the search. */
class EpgGraphDirections private constructor() {
    /**
     * Carries an action id together with a bundle that the factory has already built, for the
     * actions that take arguments.
     */
    private data class WithArgs(override val actionId: Int, override val arguments: android.os.Bundle) : NavDirections

    companion object {
        fun goToNewDip(contentId: String, contentType: String, uri: String): NavDirections =
            WithArgs(R.id.go_to_new_dip, NewDIPFragmentArgs(contentId, contentType, uri).toBundle())

        /**
         * Every argument may be left out: goToDip() gives a null id, type and content, with
         * isDeeplink false.
         */
        fun goToDip(
            contentId: String? = null,
            contentType: String? = null,
            primeVideoContent: SustainableContentModel? = null,
            isDeeplink: Boolean = false
        ): NavDirections = WithArgs(
            R.id.go_to_dip,
            DIPFragmentArgs(contentId, contentType, primeVideoContent, isDeeplink).toBundle()
        )

        fun goToProfiles(): NavDirections = ActionOnlyNavDirections(R.id.go_to_profiles)

        fun goToNewProfiles(): NavDirections = ActionOnlyNavDirections(R.id.go_to_new_profiles)

        fun goToSearch(): NavDirections = ActionOnlyNavDirections(R.id.go_to_search)
    }
}
