/*
 * Builds a stripe of a white title above a horizontal list of posters. One StripeAdapter is built
 * at construction and is public, so callers can reach it after the view exists.
 */
package ar.com.midarix.attv.android.myminerva.widgets

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.adapters.StripeAdapter
import ar.com.midarix.attv.android.myminerva.dialogs.GoToBSContinueWatchingListener
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListener
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.ContentModel

/**
 * A titled horizontal stripe of posters. Its items are [contentList] followed by [stripeItem]
 * (the recordings' stripe hands its items there); a tap opens the item's detail.
 */
class StripeView(
    activity: Activity,
    contentList: MutableList<ContentModel>,
    onContentClicked: StripeAdapter.OnContentClicked,
    stripeItem: MutableList<ContentModel> = mutableListOf(),
    analyticsSubMenu: String = "",
    titleStripe: String = "",
    isSearchStripe: Boolean = false,
    clickDip: GoToDIPListener,
    continueWatchingDialog: GoToBSContinueWatchingListener,
    imageLoader: ImageLoader
) : LinearLayout(activity) {

    /**
     * contentList + stripeItem makes a new list, so later changes to either mutable list passed in
     * do not reach the adapter. For example, 5 contents and 2 recordings give 7 items, with the
     * recordings last.
     */
    val adapter: StripeAdapter = StripeAdapter(
        contentList = contentList + stripeItem,
        activity = activity,
        onContentClicked = onContentClicked,
        goToDIPListener = clickDip,
        goToBSContinueWatchingListener = continueWatchingDialog,
        imageLoader = imageLoader
    )

    init {
        orientation = VERTICAL
        addView(TextView(activity).apply {
            text = titleStripe
            setTextColor(android.graphics.Color.WHITE)
            // Raw pixels, not dp, matching the other stripes' titles.
            setPadding(32, 16, 32, 8)
        })
        addView(RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            // The this@StripeView qualifier is needed: inside apply, a bare adapter would name the
            // RecyclerView's own adapter property.
            adapter = this@StripeView.adapter
        })
    }
}
