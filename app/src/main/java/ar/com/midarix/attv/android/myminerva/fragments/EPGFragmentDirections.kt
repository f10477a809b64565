/*
 * Supplies the navigation actions available from EPGFragment, each as a NavDirections for a caller
 * to hand to a navigation controller. Only recreateEpg builds its own action, from a resource id
 * and with no arguments. The other factories pass their parameters unchanged to
 * EpgGraphDirections, so argument defaults and bundling for those actions are defined there.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import ar.com.midarix.attv.android.myminerva.EpgGraphDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.SustainableContentModel

class EPGFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries just the action id and an empty argument bundle, so the
     * destination receives no arguments.
     */
    fun recreateEpg(): NavDirections = ActionOnlyNavDirections(R.id.recreate_epg)

    public fun goToNewDip(
      contentId: String,
      contentType: String,
      uri: String,
    ): NavDirections = EpgGraphDirections.goToNewDip(contentId, contentType, uri)

    /**
     * Every parameter here is optional, unlike goToNewDip, whose three strings are all required.
     */
    public fun goToDip(
      contentId: String? = null,
      contentType: String? = null,
      primeVideoContent: SustainableContentModel? = null,
      isDeeplink: Boolean = false,
    ): NavDirections = EpgGraphDirections.goToDip(contentId, contentType, primeVideoContent,
        isDeeplink)

    public fun goToProfiles(): NavDirections = EpgGraphDirections.goToProfiles()

    public fun goToNewProfiles(): NavDirections = EpgGraphDirections.goToNewProfiles()

    public fun goToSearch(): NavDirections = EpgGraphDirections.goToSearch()
  }
}
