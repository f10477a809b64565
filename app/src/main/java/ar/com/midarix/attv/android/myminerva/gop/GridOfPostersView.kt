/*
 * Builds a vertical LinearLayout holding one RecyclerView laid out as a COLUMNS-wide grid and fed
 * by a StripeAdapter in grid mode. The adapter takes the same detail and continue-watching
 * listeners the caller passes in.
 */
package ar.com.midarix.attv.android.myminerva.gop

import android.app.Activity
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.adapters.StripeAdapter
import ar.com.midarix.attv.android.myminerva.dialogs.GoToBSContinueWatchingListener
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListener
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.ContentModel

/**
 * A fixed grid of at most [maxItems] posters (the search's recommendations); a tap opens the
 * content's detail. Titles show under the posters only with [showTitles].
 */
class GridOfPostersView(
    activity: Activity,
    contentList: ArrayList<ContentModel>,
    showTitles: Boolean = true,
    maxItems: Int = contentList.size,
    clickDip: GoToDIPListener,
    continueWatchingDialog: GoToBSContinueWatchingListener,
    addQueueRecordingEnabled: Boolean = false,
    imageLoader: ImageLoader
) : LinearLayout(activity) {

    init {
        orientation = VERTICAL
        // For example, 10 contents with maxItems 8 show 8 posters, and a maxItems above the list's
        // size shows them all. A negative maxItems makes take throw. Without titles, each content
        // is copied with an empty title, so the caller's models are left unchanged.
        val adapter = StripeAdapter(
            contentList = contentList.take(maxItems).map { if (showTitles) it else it.copy(title = "") },
            activity = activity,
            isGrid = true,
            goToDIPListener = clickDip,
            goToBSContinueWatchingListener = continueWatchingDialog,
            imageLoader = imageLoader
        )
        // The RecyclerView is added without layout params, so the LinearLayout's default params
        // apply.
        addView(RecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, COLUMNS)
            this.adapter = adapter
        })
    }

    private companion object {
        /**
         * For example, 8 posters fill 2 rows, and 9 posters need 3 rows, the last holding one.
         */
        const val COLUMNS = 4
    }
}
