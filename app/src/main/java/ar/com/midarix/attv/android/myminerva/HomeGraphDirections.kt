/*
 * Turns the home graph's global actions into NavDirections. Each companion function pairs an
 * action id with an argument bundle. The bundle is built by the destination's Args class through
 * toBundle(), or by hand for smart highlights. Actions with no arguments use
 * ActionOnlyNavDirections, whose bundle is empty.
 */
package ar.com.midarix.attv.android.myminerva

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragmentArgs
import ar.com.midarix.attv.android.myminerva.dip.view.NewDIPFragmentArgs
import ar.com.midarix.attv.android.myminerva.fragments.GOPFragmentArgs
import ar.com.midarix.attv.android.myminerva.fragments.PageFragmentArgs
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.SustainableContentModel

/** The home graph's global actions (home_graph.xml): a page, the grid of posters, a detail, the profiles, the search. */
class HomeGraphDirections private constructor() {
    /**
     * Carries an action id together with an already built bundle, so each factory only has to fill
     * its Args class.
     */
    private data class WithArgs(override val actionId: Int, override val arguments: android.os.Bundle) : NavDirections

    companion object {
        fun goToSearch(): NavDirections = ActionOnlyNavDirections(R.id.go_to_search)

        /** The graph's page ids are strings. */
        fun goToPage(
            itemId: Int = 0,
            pageId: Int = 0,
            isKidsPackDisneyGroup: Boolean = false,
            kidsPackModel: PackModel? = null
        ): NavDirections = WithArgs(
            R.id.go_to_page,
            PageFragmentArgs(itemId.toString(), pageId.toString(), isKidsPackDisneyGroup, kidsPackModel).toBundle()
        )

        /**
         * With only a title passed, the bundle holds false for both flags and null for stripeUri
         * and activeFilters.
         */
        fun goToGop(
            title: String,
            showContentAsGridOfPosters: Boolean = false,
            gridPaged: Boolean = false,
            stripeUri: String? = null,
            activeFilters: String? = null
        ): NavDirections = WithArgs(
            R.id.go_to_gop,
            GOPFragmentArgs(title, showContentAsGridOfPosters, gridPaged, stripeUri, activeFilters).toBundle()
        )

        fun goToNewDip(contentId: String, contentType: String, uri: String): NavDirections =
            WithArgs(R.id.go_to_new_dip, NewDIPFragmentArgs(contentId, contentType, uri).toBundle())

        /**
         * Every argument is optional. goToDip() with no arguments still builds a bundle, with null
         * contentId, contentType and primeVideoContent, and isDeeplink false.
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

        /**
         * The key is written by hand, so it must match the destination's argument name exactly, or
         * the destination won't find contentId.
         */
        fun goToSmartHighlights(contentId: String): NavDirections =
            WithArgs(R.id.go_to_smart_highlights, android.os.Bundle().apply { putString("contentId", contentId) })
    }
}
