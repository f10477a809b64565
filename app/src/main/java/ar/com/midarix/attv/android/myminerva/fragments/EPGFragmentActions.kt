package ar.com.midarix.attv.android.myminerva.fragments

import android.view.Menu
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.cast.ContentModelCast
import ar.com.midarix.attv.android.myminerva.utils.setupItemsMenu

/** The guide's top bar menu for the selected profile, as the home's. */
internal fun setupMenuAction(menu: Menu, fragment: EPGFragment) = Observer<Account?> { profile ->
    profile ?: return@Observer
    menu.setupItemsMenu(fragment.requireContext(), profile, null, fragment.findNavController())
}

/**
 * What the guide does with the programme a tapped channel airs now, once the start's key is
 * known: the player opens on the programme's channel (the live stream the PRM gives for it).
 */
internal fun startContentAction(fragment: EPGFragment, channelNowContent: ContentModel): (String) -> Unit = {
    val channel = ContentModel(
        id = channelNowContent.channelId,
        type = LIVE_CHANNEL_TYPE,
        contentType = LIVE_CHANNEL_TYPE,
        title = channelNowContent.tvChannel.title,
        channelId = channelNowContent.channelId
    )
    val cast = ContentModelCast(
        id = channelNowContent.channelId,
        title = channelNowContent.title,
        type = LIVE_CHANNEL_TYPE,
        contentType = channelNowContent.contentType,
        startTime = channelNowContent.startTime,
        endTime = channelNowContent.endTime,
        channelId = channelNowContent.channelId,
        typeForUrlSource = LIVE_CHANNEL_TYPE,
        isLive = true
    )
    fragment.loadChannelOnPlayer(channel, cast, channelNowContent, it)
}

private const val LIVE_CHANNEL_TYPE = "TV_CHANNEL"

/**
 * The guide's time header is moved with the programme rows, by the guide's own gesture handling:
 * a touch on it doesn't scroll it by itself.
 */
internal fun EPGFragment.timelineItemTouchListener() = object : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
}
