/*
 * Carries the pack landing's single PackModel argument through a Bundle under the key
 * packModelLanding. toBundle writes it and fromBundle reads it back.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.landing

import android.os.Build
import android.os.Bundle

import androidx.navigation.NavArgs

import ar.com.midarix.attv.android.myminerva.models.PackModel

/** PackLandingFragment's argument (the navigation args class): the pack the landing shows. */
data class PackLandingFragmentArgs(
  val packModelLanding: PackModel
) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply { putParcelable("packModelLanding", packModelLanding) }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PackLandingFragmentArgs {
      bundle.classLoader = PackLandingFragmentArgs::class.java.classLoader
      // From API 33 the typed getParcelable is used, and before that the deprecated untyped one.
      // Either returns null when the key is absent, and requireNotNull turns that into an
      // IllegalArgumentException.
      val packModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        bundle.getParcelable("packModelLanding", PackModel::class.java)
      } else {
        @Suppress("DEPRECATION")
        bundle.getParcelable("packModelLanding")
      }
      return PackLandingFragmentArgs(requireNotNull(packModel) { "Argument \"packModelLanding\" is missing" })
    }
  }
}
