/*
 * Builds the navigation actions that lead from the subscriptions screen to the pack landing,
 * active landing, OTT transition and new landing screens. Callers get a NavDirections from a
 * companion factory, and navigation reads its actionId to pick the graph action and its arguments
 * Bundle to pass values to the destination. Each action is a private data class holding typed
 * arguments. The Bundle is built only when arguments is read: it checks whether PackModel is
 * Parcelable or Serializable, then stores it under a fixed string key that the destination must
 * read back with that same key.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.PackModel
import java.io.Serializable

/**
 * The private constructor keeps this class from being instantiated. All access goes through the
 * companion functions, which return the NavDirections interface so the concrete action classes
 * stay hidden.
 */
class SubscriptionsFragmentDirections private constructor() {
  /**
   * As a data class, two instances holding equal PackModel values compare equal and share a hash
   * code.
   */
  private data class ActionSubscriptionsFragmentToPackLanding(
    public val packModelLanding: PackModel
  ) : NavDirections {
    /**
     * Must name an action declared in the navigation graph from the subscriptions destination,
     * since this id is what navigation looks up.
     */
    public override val actionId: Int = R.id.action_subscriptions_fragment_to_pack_landing

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        // A fresh Bundle is created on every read of arguments, so edits a caller makes to one
        // returned Bundle do not appear in later reads.
        val result = Bundle()
        // The check uses the declared class PackModel, not the runtime object, so every instance
        // takes the same branch. Parcelable wins when the class implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putParcelable("packModelLanding", this.packModelLanding as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putSerializable("packModelLanding", this.packModelLanding as Serializable)
        } else {
          // Reached only when PackModel implements neither interface. The error surfaces when
          // arguments is read, not when the action is created.
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Same layout as the landing action, differing only in the action id and the argument key
   * packModelActiveLanding.
   */
  private data class ActionSubscriptionsFragmentToPackActiveLanding(
    public val packModelActiveLanding: PackModel
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subscriptions_fragment_to_packActiveLanding

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putParcelable("packModelActiveLanding", this.packModelActiveLanding as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putSerializable("packModelActiveLanding", this.packModelActiveLanding as
              Serializable)
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries a PackModel plus an extra Bundle, each written under its own key into the same result
   * Bundle.
   */
  private data class ActionSubscriptionsFragmentToPackOttTransition(
    public val packModelOttTransition: PackModel,
    public val bundleOttTransition: Bundle
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subscriptions_fragment_to_pack_ott_transition

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putParcelable("packModelOttTransition", this.packModelOttTransition as
              Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putSerializable("packModelOttTransition", this.packModelOttTransition as
              Serializable)
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Bundle implements Parcelable, so the nested bundle is always stored with putParcelable
        // and the branches after it are not taken.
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

  /**
   * The boolean defaults to false, so a caller that omits it still sends an explicit false under
   * booleanHasTemporalTvNewLanding.
   */
  private data class ActionSubscriptionsFragmentToNewPackLanding(
    public val packModelNewLanding: PackModel,
    public val booleanHasTemporalTvNewLanding: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subscriptions_fragment_to_new_pack_landing

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putParcelable("packModelNewLanding", this.packModelNewLanding as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putSerializable("packModelNewLanding", this.packModelNewLanding as Serializable)
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Written unconditionally after the pack, so this key is always present. The destination
        // sees false whether the caller passed false or relied on the default.
        result.putBoolean("booleanHasTemporalTvNewLanding", this.booleanHasTemporalTvNewLanding)
        return result
      }
  }

  /**
   * Mirrors the new landing action for the new active landing destination, with its own id and key
   * names so values are not read under the other action's keys.
   */
  private data class ActionSubscriptionsFragmentToNewPackActiveLanding(
    public val packModelNewActiveLanding: PackModel,
    public val booleanHasTemporalTvNewActiveLanding: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subscriptions_fragment_to_new_pack_active_landing

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putParcelable("packModelNewActiveLanding", this.packModelNewActiveLanding as
              Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PackModel::class.java)) {
          result.putSerializable("packModelNewActiveLanding", this.packModelNewActiveLanding as
              Serializable)
        } else {
          throw UnsupportedOperationException(PackModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("booleanHasTemporalTvNewActiveLanding",
            this.booleanHasTemporalTvNewActiveLanding)
        return result
      }
  }

  /**
   * Each factory only wraps its arguments, so no Bundle work or type check happens until
   * navigation reads arguments.
   */
  companion object {
    public fun actionSubscriptionsFragmentToPackLanding(packModelLanding: PackModel): NavDirections
        = ActionSubscriptionsFragmentToPackLanding(packModelLanding)

    public fun actionSubscriptionsFragmentToPackActiveLanding(packModelActiveLanding: PackModel):
        NavDirections = ActionSubscriptionsFragmentToPackActiveLanding(packModelActiveLanding)

    public fun actionSubscriptionsFragmentToPackOttTransition(packModelOttTransition: PackModel,
        bundleOttTransition: Bundle): NavDirections = ActionSubscriptionsFragmentToPackOttTransition(packModelOttTransition, bundleOttTransition)

    /**
     * Example: actionSubscriptionsFragmentToNewPackLanding(pack) yields a Bundle with
     * packModelNewLanding set to pack and booleanHasTemporalTvNewLanding set to false.
     */
    public fun actionSubscriptionsFragmentToNewPackLanding(packModelNewLanding: PackModel,
        booleanHasTemporalTvNewLanding: Boolean = false): NavDirections =
        ActionSubscriptionsFragmentToNewPackLanding(packModelNewLanding,
        booleanHasTemporalTvNewLanding)

    /**
     * Passing true as the second argument puts booleanHasTemporalTvNewActiveLanding true in the
     * Bundle, alongside the pack under packModelNewActiveLanding.
     */
    public fun actionSubscriptionsFragmentToNewPackActiveLanding(packModelNewActiveLanding:
        PackModel, booleanHasTemporalTvNewActiveLanding: Boolean = false): NavDirections =
        ActionSubscriptionsFragmentToNewPackActiveLanding(packModelNewActiveLanding,
        booleanHasTemporalTvNewActiveLanding)
  }
}
