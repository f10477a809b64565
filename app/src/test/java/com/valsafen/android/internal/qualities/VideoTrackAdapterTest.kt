/*
 * Checks that VideoTrackAdapter turns a core MediaTrackBridge into the app's video track and back.
 * The qualities, targets and active quality the core reports appear on the track, and the app's
 * choices of target reach the core as the same QualityBridge objects. Rendition gives fixed
 * quality data, and CoreTrack records each call the adapter makes on the core, so the tests
 * compare lists of renditions directly.
 */
package com.valsafen.android.internal.qualities

import com.valsafen.android.core.player.track.MediaTrackBridge
import com.valsafen.android.core.player.track.QualityBridge
import com.valsafen.android.core.player.track.VideoQualityBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoTrackAdapterTest {

    private class Rendition(private val uid: Int, private val height: Int) : VideoQualityBridge {
        override fun getId() = "v$uid"
        override fun getUid() = uid
        override fun getName() = "${height}p"
        override fun getBandwidth() = height * 1000L
        override fun getCodecs() = "avc1"
        /**
         * Width follows a 16:9 frame with integer division: 360 gives 640, 720 gives 1280, 1080
         * gives 1920.
         */
        override fun getWidth() = height * 16 / 9
        override fun getHeight() = height
        override fun getFrameRate() = 25.0
        override fun getFirstFrame(): Double? = null
        override fun setEventsListener(listener: VideoQualityBridge.EventsListener) {}
    }

    /** The core's side of a track: it records what the app asks for. */
    private class CoreTrack(
        private val qualities: List<QualityBridge>,
        private val target: List<QualityBridge>,
        private val active: QualityBridge?
    ) : MediaTrackBridge {
        var asked: List<QualityBridge?>? = null
        var cleared = false
        private var enabled = true
        override fun getId() = "video"
        override fun getUid() = 7
        override fun getLabel() = "Video"
        override fun getLanguage() = "und"
        override fun getKind() = "main"
        override fun getQualities() = qualities
        override fun getTargetQuality() = target
        override fun getActiveQuality() = active
        override fun getEnabled() = enabled
        override fun setEnabled(enabled: Boolean) { this.enabled = enabled }
        /**
         * A single target is stored as a one-element list, so a test can compare asked the same
         * way whichever of the two setters the adapter calls.
         */
        override fun setTargetQuality(quality: QualityBridge?) { asked = listOf(quality) }
        override fun setTargetQualities(qualities: List<QualityBridge?>) { asked = qualities }
        override fun clearTargetQuality() { cleared = true }
        override fun setEventsListener(listener: MediaTrackBridge.EventsListener) {}
    }

    private val renditions = listOf(Rendition(1, 360), Rendition(2, 720), Rendition(3, 1080))

    @Test
    fun trackTakesTargetsInQualityOrderAndTheActiveOneByUid() {
        // The core reports its targets as 1080 then 360 and its active quality as 720. The checks
        // below show the targets re-sorted into the order of the qualities list, and the active
        // quality found by uid 2.
        val track = VideoTrackAdapter(CoreTrack(renditions, listOf(renditions[2], renditions[0]), renditions[1])).getVideoTrack()

        assertEquals(listOf(360, 720, 1080), track.qualities.map { it.height })
        assertEquals(listOf(1, 3), track.targetQualities.asList().map { it.uid })
        assertEquals(720, track.activeQuality?.height)
    }

    @Test
    fun choosingQualitiesReachesTheCoreAsTheMatchingRenditions() {
        val core = CoreTrack(renditions, emptyList(), null)
        val track = VideoTrackAdapter(core).getVideoTrack()

        // Item 2 of the track's qualities is the 1080 rendition, so the core must receive the very
        // renditions[2] object.
        track.setTargetQuality(track.qualities.getItem(2))
        assertEquals(listOf<QualityBridge>(renditions[2]), core.asked)

        track.setTargetQualities(listOf(track.qualities.getItem(0), track.qualities.getItem(1)))
        assertEquals(listOf<QualityBridge>(renditions[0], renditions[1]), core.asked)

        // Choosing no quality clears the core's target instead of passing null down, and the track
        // then reports no target.
        track.setTargetQuality(null)
        assertTrue(core.cleared)
        assertNull(track.targetQuality)
    }

    @Test
    fun coreChangesShowOnTheTrack() {
        val adapter = VideoTrackAdapter(CoreTrack(renditions, emptyList(), null))

        // These calls play the core's own events; the app chooses nothing here, yet the track must
        // show both changes.
        adapter.onTargetQualityChange(listOf(renditions[1]))
        adapter.onActiveQualityChange(renditions[2])

        val track = adapter.getVideoTrack()
        assertEquals(720, track.targetQuality?.height)
        assertEquals(1080, track.activeQuality?.height)
    }
}
