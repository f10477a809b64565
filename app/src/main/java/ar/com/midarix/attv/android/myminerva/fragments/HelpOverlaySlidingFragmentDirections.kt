/*
 * Builds the navigation actions used when leaving the help overlay. The home-page action packs its
 * own Bundle of arguments. Every other factory forwards to HomeGraphDirections, so the
 * destinations and argument keys for those actions are defined there. A NavController given one of
 * the returned NavDirections reads its actionId and arguments.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.HomeGraphDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.SustainableContentModel
import java.io.Serializable

/**
 * The private constructor means no instances exist, so every action is reached through the
 * companion object.
 */
class HelpOverlaySlidingFragmentDirections private constructor() {
  /**
   * Holds the two arguments of the home-page action. As a data class, two instances with the same
   * flag and the same pack model compare equal.
   */
  private data class GoToHomePageFragment(
    val isDisneyGroup: Boolean = false,
    val packModel: PackModel? = null
  ) : NavDirections {
    override val actionId: Int = R.id.go_to_home_page_fragment

    /**
     * A new Bundle is built on every read, so changes made to one returned bundle never show up in
     * the next.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isDisneyGroup", this.isDisneyGroup)
      // The pack model is stored as Parcelable when PackModel implements Parcelable, and otherwise
      // as Serializable. If it implements neither, no packModel key is written. A null packModel
      // is still stored under the key by either branch.
      if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
        result.putParcelable("packModel", this.packModel as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
        result.putSerializable("packModel", this.packModel as Serializable?)
      }
      return result
    }
  }

  companion object {
    /**
     * With no arguments, the flag is false and there is no pack model.
     */
    public fun goToHomePageFragment(isDisneyGroup: Boolean = false, packModel: PackModel? = null):
        NavDirections = GoToHomePageFragment(isDisneyGroup, packModel)

    /**
     * This and each factory below pass their arguments through unchanged and in the same order to
     * the matching HomeGraphDirections factory.
     */
    public fun goToSearch(): NavDirections = HomeGraphDirections.goToSearch()

    public fun goToPage(
      itemId: Int = 0,
      pageId: Int = 0,
      isKidsPackDisneyGroup: Boolean = false,
      kidsPackModel: PackModel? = null
    ): NavDirections = HomeGraphDirections.goToPage(itemId, pageId, isKidsPackDisneyGroup,
        kidsPackModel)

    public fun goToGop(
      title: String,
      showContentAsGridOfPosters: Boolean = false,
      gridPaged: Boolean = false,
      stripeUri: String? = null,
      activeFilters: String? = null
    ): NavDirections = HomeGraphDirections.goToGop(title, showContentAsGridOfPosters, gridPaged,
        stripeUri, activeFilters)

    public fun goToNewDip(
      contentId: String,
      contentType: String,
      uri: String
    ): NavDirections = HomeGraphDirections.goToNewDip(contentId, contentType, uri)

    public fun goToDip(
      contentId: String? = null,
      contentType: String? = null,
      primeVideoContent: SustainableContentModel? = null,
      isDeeplink: Boolean = false
    ): NavDirections = HomeGraphDirections.goToDip(contentId, contentType, primeVideoContent,
        isDeeplink)

    public fun goToProfiles(): NavDirections = HomeGraphDirections.goToProfiles()

    public fun goToNewProfiles(): NavDirections = HomeGraphDirections.goToNewProfiles()

    public fun goToSmartHighlights(contentId: String): NavDirections =
        HomeGraphDirections.goToSmartHighlights(contentId)
  }
}
