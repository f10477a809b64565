/*
 * Builds the navigation actions that can be reached from the interstitial help overlay. One local
 * action goes to the sliding help overlay and carries hideBottomNav. The rest are shared actions
 * that forward unchanged to HomeGraphDirections. The private constructor leaves the companion
 * functions as the only entry points.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.HomeGraphDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.SustainableContentModel

class HelpOverlayIntersticialFragmentDirections private constructor() {
  /**
   * Pairs the action id with its one argument. Because arguments is a getter, a fresh Bundle is
   * built on every read rather than stored.
   */
  private data class GoToSlidingHoFragment(
    val hideBottomNav: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.go_to_sliding_ho_fragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("hideBottomNav", this.hideBottomNav)
      return result
    }
  }

  companion object {
    fun goToSlidingHoFragment(hideBottomNav: Boolean = true): NavDirections =
        GoToSlidingHoFragment(hideBottomNav)

    /**
     * This and the factories after it add no logic of their own. Each passes its parameters
     * unchanged to the HomeGraphDirections function of the same name, so the defaults declared
     * here are the values a caller gets when it omits an argument.
     */
    fun goToSearch(): NavDirections = HomeGraphDirections.goToSearch()

    fun goToPage(
      itemId: Int = 0,
      pageId: Int = 0,
      isKidsPackDisneyGroup: Boolean = false,
      kidsPackModel: PackModel? = null
    ): NavDirections = HomeGraphDirections.goToPage(itemId, pageId, isKidsPackDisneyGroup,
        kidsPackModel)

    fun goToGop(
      title: String,
      showContentAsGridOfPosters: Boolean = false,
      gridPaged: Boolean = false,
      stripeUri: String? = null,
      activeFilters: String? = null
    ): NavDirections = HomeGraphDirections.goToGop(title, showContentAsGridOfPosters, gridPaged,
        stripeUri, activeFilters)

    /**
     * All three parameters are required here, unlike goToDip below, where every parameter is
     * optional and isDeeplink defaults to false.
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
    ): NavDirections = HomeGraphDirections.goToDip(contentId, contentType, primeVideoContent,
        isDeeplink)

    fun goToProfiles(): NavDirections = HomeGraphDirections.goToProfiles()

    fun goToNewProfiles(): NavDirections = HomeGraphDirections.goToNewProfiles()

    fun goToSmartHighlights(contentId: String): NavDirections =
        HomeGraphDirections.goToSmartHighlights(contentId)
  }
}
