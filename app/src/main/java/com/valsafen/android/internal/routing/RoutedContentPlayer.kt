/*
 * Holds a ContentPlayer and exposes its track lists, HESP API, ABR and latency manager through
 * router objects instead of the player's own components. The same router instances survive
 * swapPlayer, which repoints each one at the new player's components, so references that callers
 * took earlier keep working after a swap. Destruction tears down the routers before the holder
 * itself.
 */
package com.valsafen.android.internal.routing

import com.valsafen.android.api.abr.Abr
import com.valsafen.android.api.hesp.HespApi
import com.valsafen.android.api.latency.LatencyManager
import com.valsafen.android.internal.abr.AbrRouter
import com.valsafen.android.internal.hesp.HespApiRouter
import com.valsafen.android.internal.latency.LatencyManagerRouter
import com.valsafen.android.internal.mediatracks.AudioTrackListRouter
import com.valsafen.android.internal.mediatracks.InternalAudioTrackList
import com.valsafen.android.internal.mediatracks.InternalVideoTrackList
import com.valsafen.android.internal.mediatracks.VideoTrackListRouter
import com.valsafen.android.internal.player.ContentPlayer
import com.valsafen.android.internal.texttracks.InternalTextTrackList
import com.valsafen.android.internal.texttracks.TextTrackListRouter
import com.valsafen.android.internal.util.ResultCallback

open class RoutedContentPlayer(
    player: ContentPlayer,
    retainPlayer: Boolean = true
) : AbstractPlayerHolder(player, retainPlayer) {

    /**
     * Each router starts out pointed at the initial player's component, and within this class only
     * swapPlayer changes what it points at.
     */
    private val audioTracksRouter = AudioTrackListRouter(player.audioTracks)
    private val videoTracksRouter = VideoTrackListRouter(player.videoTracks)
    private val textTracksRouter = TextTrackListRouter(player.textTracks)
    private val hespApiRouter = HespApiRouter(player.hespApi)
    private val abrRouter = AbrRouter(player.abr)
    private val latencyManagerRouter = LatencyManagerRouter(player.latencyManager)

    // Moves the state and event listeners of the current player over to newPlayer
    // and points every router at the new player's components.
    fun swapPlayer(newPlayer: ContentPlayer) {
        checkNotDestroyed()
        val oldPlayer = currentPlayer()
        // Swapping in the player that is already held returns before any state is captured or any
        // listener is moved.
        if (oldPlayer === newPlayer) {
            return
        }

        // State is captured while the old player is still current and still has its listeners.
        val snapshot = PlayerStateTransfer.capturePlayerState(oldPlayer)
        if (hasEventListeners()) {
            // Listeners come off the old player first, so its events stop reaching them once it
            // has been replaced.
            oldPlayer.removeAllEventListener(eventListeners())
        }

        replacePlayer(newPlayer)

        // The routers are repointed before applyPlayerState, which receives this holder, so any
        // access through the holder's routers during that step reaches the new player's
        // components.
        audioTracksRouter.setCurrentContext(newPlayer.audioTracks)
        videoTracksRouter.setCurrentContext(newPlayer.videoTracks)
        textTracksRouter.setCurrentContext(newPlayer.textTracks)
        hespApiRouter.setCurrentContext(newPlayer.hespApi)
        abrRouter.setCurrentContext(newPlayer.abr)
        latencyManagerRouter.setCurrentContext(newPlayer.latencyManager)

        PlayerStateTransfer.applyPlayerState(newPlayer, snapshot, this@RoutedContentPlayer)

        // Listeners are attached only after the captured state has been applied to newPlayer.
        if(hasEventListeners()) {
            newPlayer.addAllEventListener(eventListeners())
        }
    }

    override val audioTracks: InternalAudioTrackList
        get() {
            return audioTracksRouter
        }

    override val videoTracks: InternalVideoTrackList
        get() {
            return videoTracksRouter
        }

    override val textTracks: InternalTextTrackList
        get() {
            return textTracksRouter
        }

    override val latencyManager: LatencyManager
        get() = latencyManagerRouter

    override val hespApi: HespApi
        get() = hespApiRouter

    override val abr: Abr
        get() = abrRouter

    override fun destroy(
        destroyInternal: Boolean,
        callback: ResultCallback<Void?>?
    ) {
        // The track-list and HESP routers are destroyed first, and then the holder's own destroy
        // runs with the same arguments.
        audioTracksRouter.destroy()
        videoTracksRouter.destroy()
        textTracksRouter.destroy()
        hespApiRouter.destroy()
        super.destroy(destroyInternal, callback)
    }

}
