/*
 * Builds the navigation actions that leave the new pack landing. Each action pairs an action id
 * with its destination's argument bundle. That bundle comes from the destination's args class, or,
 * for the premium transition, from premiumTransitionArgs, which PackLandingFragmentDirections also
 * uses.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.landing

import android.os.Bundle

import androidx.navigation.NavDirections

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition.PreTransitionFragmentArgs
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition.TransitionFragmentArgs

/** NewPackLandingFragment's actions (the navigation directions class): where a bought pack goes. */
class NewPackLandingFragmentDirections private constructor() {
  /**
   * Being private, Action reaches callers only as NavDirections. As a data class, two actions with
   * equal id and arguments compare equal.
   */
  private data class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections

  companion object {
    /**
     * isUpgrade can be set only from this landing, since the older landing's premium action leaves
     * it false.
     */
    fun actionNewPackLandingFragmentToPackPremiumTransition(
      pack: PackModel, stripeSurveyId: String? = null, isUpgrade: Boolean = false
    ): NavDirections = Action(
      R.id.action_new_pack_landing_fragment_to_pack_premium_transition, premiumTransitionArgs(pack, stripeSurveyId, isUpgrade)
    )

    fun actionPackLandingFragmentToPackOttPreTransition(packModelOttTransition: PackModel): NavDirections =
      Action(R.id.action_new_pack_landing_fragment_to_pack_ott_pre_transition, PreTransitionFragmentArgs(packModelOttTransition).toBundle())

    fun actionNewPackLandingFragmentToPackOttTransition(packModelOttTransition: PackModel, bundleOttTransition: Bundle): NavDirections =
      Action(
        R.id.action_new_pack_landing_fragment_to_pack_ott_transition,
        TransitionFragmentArgs(packModelOttTransition, bundleOttTransition).toBundle()
      )
  }
}
