/*
 * Supplies NavDirections for leaving the detail screen. One local action packs share-dialog
 * arguments into a Bundle. The other factories forward to EpgGraphDirections, so callers reach the
 * graph-wide actions through this class. The private constructor leaves the companion factories as
 * the only entry point.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ar.com.midarix.attv.android.myminerva.EpgGraphDirections
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.dip.model.Movie
import ar.com.midarix.attv.android.myminerva.dip.model.TvShow
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.SustainableContentModel
import java.io.Serializable

class DIPFragmentDirections private constructor() {
    /**
     * All three values are optional. The arguments getter builds a fresh Bundle on every read,
     * storing each value as Parcelable, else Serializable, else not at all.
     */
    private data class GoToShareRrssDialog(
        val content: ContentModel? = null,
        val movie: Movie? = null,
        val tvShow: TvShow? = null
    ) : NavDirections {
        override val arguments: Bundle get() {
            val result = Bundle()
            // A null value is still written under its key, so the receiving side sees the key as
            // present with a null value.
            if (Parcelable::class.java.isAssignableFrom(ContentModel::class.java)) {
                result.putParcelable("content", this.content as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ContentModel::class.java)) {
                result.putSerializable("content", this.content as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(Movie::class.java)) {
                result.putParcelable("movie", this.movie as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Movie::class.java)) {
                result.putSerializable("movie", this.movie as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(TvShow::class.java)) {
                result.putParcelable("tvShow", this.tvShow as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(TvShow::class.java)) {
                result.putSerializable("tvShow", this.tvShow as Serializable?)
            }
            return result
        }

        /**
         * Navigation looks this action id up from the current destination, so the action must be
         * defined where the share dialog is opened from.
         */
        override val actionId: Int get() = R.id.go_to_share_rrss_dialog
    }

    companion object {
        fun goToShareRrssDialog(
            content: ContentModel? = null,
            movie: Movie? = null,
            tvShow: TvShow? = null
        ): NavDirections = GoToShareRrssDialog(
                content = content, movie = movie, tvShow = tvShow)

        /**
         * goToNewDip requires id, type and uri, while goToDip takes all of its values as optional,
         * with the same names and defaults as DIPFragmentArgs.
         */
        fun goToNewDip(
            contentId: String,
            contentType: String,
            uri: String
        ): NavDirections = EpgGraphDirections.goToNewDip(contentId, contentType, uri)

        fun goToDip(
            contentId: String? = null,
            contentType: String? = null,
            primeVideoContent: SustainableContentModel? = null,
            isDeeplink: Boolean = false
        ): NavDirections = EpgGraphDirections.goToDip(contentId = contentId, contentType = contentType,
                primeVideoContent = primeVideoContent, isDeeplink = isDeeplink)

        fun goToProfiles(): NavDirections = EpgGraphDirections.goToProfiles()

        fun goToNewProfiles(): NavDirections = EpgGraphDirections.goToNewProfiles()

        fun goToSearch(): NavDirections = EpgGraphDirections.goToSearch()
    }
}
