/*
 * Builds the navigation request from the new-pack active landing screen to the new-pack landing
 * screen. It pairs a fixed action resource id with a Bundle that holds a PackModel and a flag
 * defaulting to false. Callers can obtain it only through the companion factory, because both the
 * outer constructor and the action class are private.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.activeLanding

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.PackModel
import java.io.Serializable

class NewPackActiveLandingFragmentDirections private constructor() {
  private data class ActionNewPackActiveLandingFragmentToNewPackLandingFragment(
    val packModelNewLanding: PackModel,
    val booleanHasTemporalTvNewLanding: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_new_pack_active_landing_fragment_to_new_pack_landing_fragment

    /**
     * The getter runs on every access, so each read builds a fresh Bundle. Parcelable is preferred
     * over Serializable, and a PackModel implementing neither throws here rather than when the
     * action is created.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
        result.putParcelable("packModelNewLanding", this.packModelNewLanding as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
        result.putSerializable("packModelNewLanding", this.packModelNewLanding as Serializable)
      } else {
        throw UnsupportedOperationException(PackModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("booleanHasTemporalTvNewLanding", this.booleanHasTemporalTvNewLanding)
      return result
    }
  }

  companion object {
    fun actionNewPackActiveLandingFragmentToNewPackLandingFragment(
      packModelNewLanding: PackModel,
      booleanHasTemporalTvNewLanding: Boolean = false
    ): NavDirections =
        ActionNewPackActiveLandingFragmentToNewPackLandingFragment(packModelNewLanding,
        booleanHasTemporalTvNewLanding)
  }
}
