/*
 * Exposes the navigation actions reachable from this screen, each one passing its arguments
 * unchanged to the matching function in HomeGraphDirections and returning that NavDirections. The
 * private constructor leaves the companion functions as the only way in.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.HomeGraphDirections
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.SustainableContentModel

class HelpOverlaySectionsFragmentDirections private constructor() {
  companion object {
    fun goToSearch(): NavDirections = HomeGraphDirections.goToSearch()

    /**
     * All four arguments are optional; called with none, it passes item and page ids of 0, false
     * and a null pack model.
     */
    fun goToPage(
      itemId: Int = 0,
      pageId: Int = 0,
      isKidsPackDisneyGroup: Boolean = false,
      kidsPackModel: PackModel? = null
    ): NavDirections = HomeGraphDirections.goToPage(itemId, pageId, isKidsPackDisneyGroup, kidsPackModel)

    fun goToGop(
      title: String,
      showContentAsGridOfPosters: Boolean = false,
      gridPaged: Boolean = false,
      stripeUri: String? = null,
      activeFilters: String? = null
    ): NavDirections = HomeGraphDirections.goToGop(title, showContentAsGridOfPosters, gridPaged,
        stripeUri, activeFilters)

    /**
     * Unlike goToDip, every argument is required here.
     */
    fun goToNewDip(
      contentId: String,
      contentType: String,
      uri: String
    ): NavDirections = HomeGraphDirections.goToNewDip(contentId, contentType, uri)

    fun goToDip(
      contentId: String? = null,
      contentType: String? = null,
      primeVideoContent: SustainableContentModel? = null,
      isDeeplink: Boolean = false
    ): NavDirections = HomeGraphDirections.goToDip(contentId, contentType, primeVideoContent, isDeeplink)

    /**
     * goToProfiles and goToNewProfiles take no arguments and differ only in which home graph
     * action they return.
     */
    fun goToProfiles(): NavDirections = HomeGraphDirections.goToProfiles()

    fun goToNewProfiles(): NavDirections = HomeGraphDirections.goToNewProfiles()

    fun goToSmartHighlights(contentId: String): NavDirections =
        HomeGraphDirections.goToSmartHighlights(contentId)
  }
}
