/*
 * Shows ContentModel posters as a vertical grid backed by a StripeAdapter in grid mode, with the
 * column count read from a resource. The constructor sizes the posters, applies margins and
 * optional full-display sizing, and passes the display flags and listeners to the adapter. When
 * paging is on, the adapter's bottom-reached callback goes on to the public
 * onBottomReachedListener until isLoadingFinished is set. Callers push more content through
 * addItems or setItems.
 */
package ar.com.midarix.attv.android.myminerva.widgets

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.StripeAdapter
import ar.com.midarix.attv.android.myminerva.adapters.itemDecorations.GridItemDecoration
import ar.com.midarix.attv.android.myminerva.databinding.GridOfPostersViewBinding
import ar.com.midarix.attv.android.myminerva.dialogs.GoToBSContinueWatchingListener
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListener
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.PosterEffects
import ar.com.midarix.attv.android.myminerva.utils.Utils

class GridOfPostersView(
    activity: Activity,
    contentList: List<ContentModel>,
    onContentClicked: StripeAdapter.OnContentClicked? = null,
    showBookmarks: Boolean = false,
    showTitle: Boolean = false,
    activeFilters: List<Int> = emptyList(),
    resizeAdapter: Boolean = true,
    pagerEnabled: Boolean = true,
    effects: PosterEffects? = PosterEffects.NONE,
    widthSideMargin: Int = 16,
    heightSideMargin: Int = 16,
    spaceBetweenItemsInGrid: Int = 4,
    goToDIPListener: GoToDIPListener,
    isContinueWatching: Boolean = false,
    goToBSContinueWatchingListener: GoToBSContinueWatchingListener,
    isSimilarGoP: Boolean = false // Poster para Similares en GoP
) : LinearLayout(activity) {

    private lateinit var bindingGridOfPostersView: GridOfPostersViewBinding
    /**
     * Set by the owner to receive page requests; nothing is delivered while it is null or when
     * pagerEnabled was false.
     */
    var onBottomReachedListener: StripeAdapter.OnBottomReachedListener? = null
    private lateinit var stripeAdapter: StripeAdapter
    /**
     * Once true, later bottom-reached events from the adapter are dropped.
     */
    var isLoadingFinished: Boolean = false
    /**
     * The last page number the adapter reported, kept only while forwarding is active.
     */
    private var pageIndex: Int = 0

    init {
        bindingGridOfPostersView = GridOfPostersViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        val displayMetrics = activity.resources.displayMetrics

        // This only turns the title on; with showTitle false the layout's own visibility stays.
        if (showTitle) bindingGridOfPostersView.txtTitleGridOfPosters.visibility = View.VISIBLE

        val gridColumnCount = resources.getInteger(R.integer.grid_of_posters_column_count)

        bindingGridOfPostersView.recyclerViewGridOfPosters.layoutManager =
            GridLayoutManager(context, gridColumnCount, GridLayoutManager.VERTICAL, false)
        bindingGridOfPostersView.recyclerViewGridOfPosters.addItemDecoration(
            GridItemDecoration(gridColumnCount, spaceBetweenItemsInGrid)
        )

        // Each poster gets the value Utils.divideScreenTo returns for 1, less one side margin on
        // each side. With the default widthSideMargin of 16, the amount taken off is
        // convertDpToPixel(32) pixels.
        val posterWidth =
            Utils.divideScreenTo(bindingGridOfPostersView.recyclerViewGridOfPosters.context, 1) -
                    Utils.convertDpToPixel((widthSideMargin * 2).toFloat()).toInt()

        stripeAdapter = StripeAdapter(
            contentList = contentList,
            activity = activity,
            onContentClicked = onContentClicked,
            posterWidth = posterWidth,
            spaceBetweenOfPostersInDp = spaceBetweenItemsInGrid,
            isGrid = true,
            showBookmarks = showBookmarks,
            activeFilters = activeFilters,
            showProtectionIcon = !pagerEnabled,
            posterEffects = effects ?: PosterEffects.NONE,
            goToDIPListener = goToDIPListener,
            isContinueWatching = isContinueWatching,
            goToBSContinueWatchingListener = goToBSContinueWatchingListener,
            isSimilarGoP = isSimilarGoP
        )


        val sideMargin = Utils.convertDpToPixel(widthSideMargin.toFloat()).toInt()
        val verticalSideMargin = Utils.convertDpToPixel(heightSideMargin.toFloat()).toInt()

        // The cast needs the recycler's params to be LinearLayout.LayoutParams. The side margins
        // come from widthSideMargin and the top and bottom margins from heightSideMargin, each
        // converted from dp to pixels.
        val recyclerLayoutParams = bindingGridOfPostersView.recyclerViewGridOfPosters.layoutParams as LayoutParams
        recyclerLayoutParams.setMargins(
            sideMargin,
            verticalSideMargin,
            sideMargin,
            verticalSideMargin
        )
        bindingGridOfPostersView.recyclerViewGridOfPosters.layoutParams = recyclerLayoutParams
        bindingGridOfPostersView.recyclerViewGridOfPosters.adapter = stripeAdapter
        // A new LayoutParams carries no margins, so with resizeAdapter the margins set above are
        // replaced and the recycler takes the full display width and height in pixels.
        if (resizeAdapter) {
            bindingGridOfPostersView.recyclerViewGridOfPosters.layoutParams = LayoutParams(
                displayMetrics.widthPixels,
                displayMetrics.heightPixels
            )
        }
        if (pagerEnabled) {
            stripeAdapter.setOnBottomReachedListener(object :
                StripeAdapter.OnBottomReachedListener {
                override fun onBottomReached(page: Int) {
                    // pageIndex changes only while loading is not finished, so once
                    // isLoadingFinished is set it keeps the last page forwarded.
                    if (!isLoadingFinished) {
                        pageIndex = page
                        onBottomReachedListener?.onBottomReached(pageIndex)
                    }
                }
            })
        }
    }

    fun addItems(items: List<ContentModel>) {
        stripeAdapter.addItems(items)
    }

    fun setItems(items: List<ContentModel>) {
        stripeAdapter.setItems(items)
    }

    fun setTitleVodFavorites(titleVodFavorites: String) {
        bindingGridOfPostersView.txtTitleGridOfPosters.text = titleVodFavorites
    }
}
