/*
 * Checks the two mappings into ContentSource. In the SDK response, playbackResourceToken becomes
 * playbackSessionId, and the reply carries no DRM data even with WIDEVINE encryption. In the REST
 * model, the DRM url and token are kept, and a null tokenHeader or a missing drm falls back to the
 * empty values.
 */
package ar.com.valrorel.prm.data

import ar.com.valrorel.prm.data.remote.model.response.ContentSourceResponse
import ar.com.valrorel.prm.data.remote.model.response.ContentSourceResponseModel
import ar.com.valrorel.prm.domain.entity.ContentSource
import org.junit.Assert.assertEquals
import org.junit.Test

/** The PRM's answers as the player gets them: the stream, its session and its DRM data. */
class ContentSourceMappingTest {

    @Test
    fun theSdkAnswersPlaybackTokenIsTheSession() {
        val source = ContentSourceResponse(
            contentId = "101", playbackResourceId = "pr-101", playbackResourceToken = "session-1",
            contentUrl = "https://cdn/live/101/manifest.mpd", protocol = "DASH", encryption = "WIDEVINE"
        ).toContentSourceEntity()

        assertEquals("session-1", source.playbackSessionId)
        assertEquals("https://cdn/live/101/manifest.mpd", source.contentUrl)
        // Despite encryption "WIDEVINE", drmLegacy equals the default DRMLegacy().
        assertEquals(ContentSource.DRMLegacy(), source.drmLegacy)
    }

    @Test
    fun theRestAnswerKeepsItsLicenceAddressAndAMissingDrmIsEmpty() {
        val drm = ContentSourceResponseModel.DRM(url = "https://prm/license", token = "t", tokenHeader = null)

        // The null tokenHeader comes out as "" in the third field.
        assertEquals(ContentSource.DRMLegacy("https://prm/license", "t", ""), ContentSourceResponseModel(drm = drm).toContentSourceEntity().drmLegacy)
        // A model with only a contentId maps to the default DRMLegacy().
        assertEquals(ContentSource.DRMLegacy(), ContentSourceResponseModel(contentId = "5001").toContentSourceEntity().drmLegacy)
    }
}
