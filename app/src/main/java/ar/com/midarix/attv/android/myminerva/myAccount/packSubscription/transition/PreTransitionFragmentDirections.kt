/*
 * Builds the navigation action that leaves the pre-transition screen, pairing its action id with
 * arguments that carry a PackModel and a nested Bundle. Callers obtain it only through the
 * companion factory, which returns the private data class typed as NavDirections. The arguments
 * getter rebuilds a fresh Bundle on every read, keyed "packModelOttTransition" and
 * "bundleOttTransition". These are the same keys TransitionFragmentArgs.fromBundle reads, so the
 * two classes must change together.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.PackModel
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class PreTransitionFragmentDirections private constructor() {
  private data class ActionPreTransitionFragmentToPackOttTransition(
    val packModelOttTransition: PackModel,
    val bundleOttTransition: Bundle
  ) : NavDirections {
    /**
     * The id comes from the app's navigation resources and tells the navigation component which
     * action to run.
     */
    override val actionId: Int = R.id.action_pre_transition_fragment_to_pack_ott_transition

    @Suppress("CHECKRESULT")
    override val arguments: Bundle
      get() {
        // A new Bundle is built on each access, so changes to one returned Bundle do not reach
        // later reads.
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putParcelable("packModelOttTransition", this.packModelOttTransition as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putSerializable("packModelOttTransition", this.packModelOttTransition as
              Serializable)
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Bundle implements Parcelable, so this branch is always taken and the nested Bundle is
        // stored as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putParcelable("bundleOttTransition", this.bundleOttTransition as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
          result.putSerializable("bundleOttTransition", this.bundleOttTransition as Serializable)
        } else {
          throw UnsupportedOperationException(Bundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Both arguments are non-null, so the caller must supply a Bundle even when it holds nothing.
     */
    fun actionPreTransitionFragmentToPackOttTransition(packModelOttTransition: PackModel,
        bundleOttTransition: Bundle): NavDirections =
            ActionPreTransitionFragmentToPackOttTransition(packModelOttTransition,
        bundleOttTransition)
  }
}
