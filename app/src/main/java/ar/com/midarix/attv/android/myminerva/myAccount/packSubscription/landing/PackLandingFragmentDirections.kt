/*
 * Builds the navigation actions that leave the pack landing, each a private Action pairing an
 * action id with its destination's bundle. It also defines premiumTransitionArgs, which both
 * landings call to build the premium transition's bundle.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.landing

import android.os.Bundle

import androidx.navigation.NavDirections

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition.PreTransitionFragmentArgs

/** PackLandingFragment's actions (the navigation directions class): where a bought pack goes. */
class PackLandingFragmentDirections private constructor() {
  private data class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections

  companion object {
    fun actionPackLandingFragmentToPackOttPreTransition(packModelOttTransition: PackModel): NavDirections =
      Action(R.id.action_pack_landing_fragment_to_pack_ott_pre_transition, PreTransitionFragmentArgs(packModelOttTransition).toBundle())

    /**
     * This landing never passes isUpgrade, so its premium bundle always carries false.
     */
    fun actionPackLandingFragmentToPackPremiumTransition(pack: PackModel, stripeSurveyId: String? = null): NavDirections =
      Action(R.id.action_pack_landing_fragment_to_pack_premium_transition, premiumTransitionArgs(pack, stripeSurveyId))
  }
}

/** The premium transition's arguments: the pack, its survey stripe, and whether it is an upgrade. */
internal fun premiumTransitionArgs(pack: PackModel, stripeSurveyId: String?, isUpgrade: Boolean = false) = Bundle().apply {
  // The keys are fixed strings. A null stripeSurveyId is stored as a null value under its key
  // rather than being left out.
  putParcelable("pack", pack)
  putString("stripeSurveyId", stripeSurveyId)
  putBoolean("isUpgrade", isUpgrade)
}
