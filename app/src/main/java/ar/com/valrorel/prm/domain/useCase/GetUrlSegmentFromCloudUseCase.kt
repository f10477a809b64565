/*
 * Turns a seek in a cloud channel's timeline into a playback URL bounded to one segment of the
 * current content, or back to the live URL when the position returns near the live edge. invoke
 * works out the content time from the wall clock, the content start and the gap between liveOffset
 * and newPosition, picks a segment index, rebuilds the URL from the pieces parserUrl splits out,
 * and passes it to loadNewUrl. processingPosition blocks further work until the completion lambda
 * given to loadNewUrl clears it. currentSegment and isContentLive remember what was last loaded,
 * so a repeat request for the same target starts no new load.
 */
package ar.com.valrorel.prm.domain.useCase

import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.domain.models.CurrentContent
import ar.com.valrorel.prm.domain.PrmTokenCacheRepository
import kotlinx.datetime.Clock
import kotlin.math.sign

class GetUrlSegmentFromCloudUseCase(private val prmTokenCacheRepository: PrmTokenCacheRepository,
                                    private val currentContentCache: CurrentContentCache) {

    /**
     * Only the completion lambdas reset this, so if the caller never runs them every later call
     * returns true and does nothing.
     */
    private var processingPosition = false
    /**
     * Evaluated once at construction; after that only the two load branches change it.
     */
    private var isContentLive = currentContentCache.currentContent.contentType == CurrentContent.State.LiveNow

    companion object {
        /**
         * A gap above this starts a segment load, and a gap below it restores live. A gap of
         * exactly 10 does neither.
         */
        const val LIVE_NOW_WINDOW_SEC = 10
        const val START = "/start/"
        const val END = "/end/"
    }

    private var basePathUrl = ""
    private var baseContentUrl = ""
    /**
     * -1 means no segment is loaded; it is set back to -1 after returning to live.
     */
    private var currentSegment = -1

    operator fun invoke(
                        segmentMaxTime: Long,
                        liveOffset: Double,
                        newPosition: Int,
                        currentTime: Double = 0.0,
                        loadNewUrl: (String, Double, Boolean, () -> Unit) -> Unit
    ): Boolean {

        if(prmTokenCacheRepository.isCloudChannel() && !processingPosition) {
            val segmentStartTime = currentContentCache.currentContent.content.startTime
            val segmentEndTime = currentContentCache.currentContent.content.endTime
            // Seconds the new position sits behind live, e.g. liveOffset 3600 and newPosition 3000
            // give 600.
            val dvrDuration: Double = liveOffset - newPosition
            // Example: content started 1000 s ago and dvrDuration is 600, giving 400 s into the
            // content.
            val newContentTime = Clock.System.now().epochSeconds - getUnixTimestampsInSeconds(segmentStartTime).toLong() - dvrDuration
            // toInt truncates toward zero. With segmentMaxTime 1800, 400 gives 0 and 2000 gives 1.
            val requestedSegment = (newContentTime / segmentMaxTime.toDouble()).toInt()
            val segmentLength = segmentMaxTime.toDouble()
            // Adding dvrDuration back gives the segment that holds the current wall-clock time.
            val liveSegment = ((newContentTime + dvrDuration) / segmentLength).toInt()

            if (requestedSegment != currentSegment && dvrDuration > LIVE_NOW_WINDOW_SEC) {
                processingPosition = true
                parserUrl()

                // Obtengo el segundo exacto dentro del segmento dentro del cual se hizo el FF o se hace el REW
                val remainder = newContentTime % segmentLength
                // Kotlin % keeps the dividend's sign, so a negative remainder is shifted into [0,
                // segmentLength). Example: -100 % 1800 = -100, giving 1700.
                var currentSegmentTime = if (remainder != 0.0 && remainder.sign != segmentLength.sign)
                    remainder + segmentLength
                else
                    remainder
                // Example: segment 1 with segmentMaxTime 1800 spans start+1800 to start+3600.
                var fragmentedNewStartTime = getUnixTimestampsInSeconds(segmentStartTime) + (requestedSegment * segmentMaxTime)
                var fragmentedNewEndTime = getUnixTimestampsInSeconds(segmentStartTime) + ((requestedSegment + 1) * segmentMaxTime)
                // The last segment is clipped to the content's end time.
                if (fragmentedNewEndTime > getUnixTimestampsInSeconds(segmentEndTime)) {
                    fragmentedNewEndTime = getUnixTimestampsInSeconds(segmentEndTime)
                }
                currentSegment = requestedSegment
                // If the target is inside the live segment and no more than one segment length
                // behind, the URL gets only a start bound, and the offset is taken from
                // currentTime instead.
                val segmentUrl = if (!(segmentLength < dvrDuration) && requestedSegment == liveSegment) {
                    currentSegmentTime = currentTime - dvrDuration
                    basePathUrl + START + fragmentedNewStartTime + "/" + baseContentUrl
                } else {
                    basePathUrl + START + fragmentedNewStartTime + END + fragmentedNewEndTime + "/" + baseContentUrl
                }

                loadNewUrl(segmentUrl, currentSegmentTime, true){
                    processingPosition = false
                    isContentLive = false
                }
            } else if(dvrDuration < LIVE_NOW_WINDOW_SEC && !isContentLive){
                processingPosition = true
                isContentLive = true
                parserUrl()
                loadNewUrl(basePathUrl+"/"+baseContentUrl, 0.0, false){
                    processingPosition = false
                    currentSegment = -1
                }
            }
        }
        // true tells the caller a load is still pending.
        return processingPosition
    }


    /**
     * Example: "a/b/start/1/end/2/c.m3u8" gives baseContentUrl "c.m3u8" and basePathUrl "a/b".
     * "a/b/c.m3u8" gives the same by removing the suffix.
     */
    private fun parserUrl() {
        val url = prmTokenCacheRepository.getPlaybackUrl()
        baseContentUrl = url.split("/").lastOrNull() ?: ""


        // Cutting at the first marker drops any earlier time bounds, so rebuilt URLs don't stack
        // them.
        var indexOfBasePathUrlStart = url.indexOf(START)
        if(indexOfBasePathUrlStart == -1) {
            indexOfBasePathUrlStart = url.indexOf(END)
        }
        basePathUrl = if (indexOfBasePathUrlStart == -1) {
            url.removeSuffix("/" + baseContentUrl)
        } else {
            url.removeRange(indexOfBasePathUrlStart, url.length)
        }

    }

    // Timestamps with more than 10 digits are treated as milliseconds
    private fun getUnixTimestampsInSeconds(time: Long): Long {
        return if (time.toString().length > 10) {
            time / 1000
        } else {
            time
        }
    }

}
