/*
 * Signs in an account, rates a known title through the player's view model and reads the rating
 * back from the test server's playback records. It then rates an unknown title and expects the
 * view model's error flag. rated waits until either the error flag turns true or the server holds
 * a rating for account 1002 and the resource.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen

import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel
import ar.com.valrorel.core.content.domain.models.UserRating
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The post-play rating reaches the content service, which keeps it for the account; a rating of an unknown content is refused. */
@RunWith(RobolectricTestRunner::class)
class PostPlayRatingTest : WithStandIn() {
    /**
     * Returns the flag after the wait. The first assertion expects false, so on success the view
     * model has to post an explicit false rather than leave the flag unset.
     */
    private fun rated(viewModel: TheoViewModel, rating: UserRating, resourceId: String): Boolean? {
        viewModel.rate(rating, resourceId, "ASSET")
        until { viewModel.ratingError.value == true || server.playback().rating("1002", resourceId) != null }
        return viewModel.ratingError.value
    }

    @Test
    fun aRatingIsKeptAndAnUnknownContentsIsRefused() {
        TestSignIn.signIn(server, "1155550000", "linea123")
        val viewModel = GlobalContext.get().get<TheoViewModel>()

        assertEquals(false, rated(viewModel, UserRating.LIKE, "7104"))
        // The LIKE rating is expected to be stored as the string like.
        assertEquals("like", server.playback().rating("1002", "7104"))
        // For 9999 the server stores nothing, so only the error flag can end the wait.
        assertEquals(true, rated(viewModel, UserRating.DISLIKE, "9999"))
    }
}
