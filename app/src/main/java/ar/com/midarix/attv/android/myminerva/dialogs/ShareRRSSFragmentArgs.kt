/*
 * Rebuilds the share dialog's arguments from a navigation Bundle. content is null when missing or
 * not a ContentModel, and movie and tvShow are null when missing.
 */
package ar.com.midarix.attv.android.myminerva.dialogs

import android.os.Bundle
import androidx.navigation.NavArgs
import ar.com.midarix.attv.android.myminerva.dip.model.Movie
import ar.com.midarix.attv.android.myminerva.dip.model.TvShow
import ar.com.midarix.attv.android.myminerva.models.ContentModel

/** The share dialog's arguments (the graph's go_to_share_rrss_dialog): the content to share. */
data class ShareRRSSFragmentArgs(
    val content: ContentModel? = null,
    val movie: Movie? = null,
    val tvShow: TvShow? = null
) : NavArgs {
    companion object {
        /**
         * Lets Java callers write ShareRRSSFragmentArgs.fromBundle.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): ShareRRSSFragmentArgs {
            // Set first so the Movie and TvShow parcelables are read with the app's classes.
            bundle.classLoader = ShareRRSSFragmentArgs::class.java.classLoader
            return ShareRRSSFragmentArgs(
                content = bundle.getSerializable("content") as? ContentModel,
                movie = bundle.getParcelable("movie"),
                tvShow = bundle.getParcelable("tvShow"),
            )
        }
    }
}
