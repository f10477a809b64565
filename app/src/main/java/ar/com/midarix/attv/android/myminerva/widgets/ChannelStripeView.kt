/*
 * Builds a stripe of a white title above a horizontal list of channels, rebuilding both from
 * scratch on each displayData call. The adapter gets the caller's click callback plus a lambda
 * that opens the tapped channel's detail through the activity's navigation controller.
 */
package ar.com.midarix.attv.android.myminerva.widgets

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.adapters.TvChannelsAdapter
import ar.com.midarix.attv.android.myminerva.dip.GoToDIPListenerImp
import ar.com.midarix.attv.android.myminerva.imageLoader.ImageLoader
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.viewmodel.PlayerNavViewModel

/** A titled stripe of channels; a tapped channel opens its detail, where it is played from. */
class ChannelStripeView(
    private val imageLoader: ImageLoader,
    private val contentRepository: ContentRepository,
    private val playerNavViewModel: PlayerNavViewModel,
    context: Context
) : LinearLayout(context) {

    /**
     * The activity must host a view with id nav_host_fragment, because findNavController looks it
     * up when a channel is tapped, not while the stripe is built.
     */
    fun displayData(
        activity: AppCompatActivity,
        channels: MutableList<ContentModel>,
        title: String,
        onContentClicked: TvChannelsAdapter.OnContentClicked
    ) {
        // Drops the title and list from an earlier call, so calling again replaces the stripe
        // instead of stacking a second one below it.
        removeAllViews()
        orientation = VERTICAL
        addView(TextView(activity).apply {
            text = title
            setTextColor(android.graphics.Color.WHITE)
            // These paddings are raw pixels, not dp, so the gap looks smaller on denser screens.
            setPadding(32, 16, 32, 8)
        })
        addView(RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = TvChannelsAdapter(channels, imageLoader, onContentClicked) { channel ->
                GoToDIPListenerImp(activity.findNavController(R.id.nav_host_fragment)).goToDIP(channel)
            }
        })
    }
}
