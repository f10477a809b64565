/*
 * Carries the new pack landing's arguments through a Bundle. toBundle writes the pack and the
 * temporal-TV flag under fixed keys, and fromBundle reads them back, so the keys in both must
 * match.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.landing

import android.os.Bundle

import androidx.navigation.NavArgs

import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.utils.parcelable

/** NewPackLandingFragment's arguments (the navigation args class): the pack, and whether it has temporary TV. */
data class NewPackLandingFragmentArgs(
  val packModelNewLanding: PackModel,
  val booleanHasTemporalTvNewLanding: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply {
    putParcelable("packModelNewLanding", packModelNewLanding)
    putBoolean("booleanHasTemporalTvNewLanding", booleanHasTemporalTvNewLanding)
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NewPackLandingFragmentArgs {
      // Setting the class loader lets the app's PackModel be unparceled. A missing pack fails with
      // IllegalArgumentException, while a missing flag reads as false.
      bundle.classLoader = NewPackLandingFragmentArgs::class.java.classLoader
      return NewPackLandingFragmentArgs(
        requireNotNull(bundle.parcelable<PackModel>("packModelNewLanding")) { "Argument \"packModelNewLanding\" is missing" },
        bundle.getBoolean("booleanHasTemporalTvNewLanding", false)
      )
    }
  }
}
