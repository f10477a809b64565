package ar.com.midarix.attv.android.myminerva.valsaFen

import android.os.Looper
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel
import ar.com.valrorel.core.content.domain.models.UserRating
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.flowserver.FlowServer

/** The post-play rating reaches the content service, which keeps it for the account; a rating of an unknown content is refused. */
@RunWith(RobolectricTestRunner::class)
class PostPlayRatingTest {
    private val server = FlowServer.start(0)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun rated(viewModel: TheoViewModel, rating: UserRating, resourceId: String): Boolean? {
        viewModel.rate(rating, resourceId, "ASSET")
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (resourceId == "9999" && viewModel.ratingError.value == true) break
            if (server.playback().rating("1002", resourceId) != null) break
            Thread.sleep(50)
        }
        return viewModel.ratingError.value
    }

    @Test
    fun aRatingIsKeptAndAnUnknownContentsIsRefused() {
        TestSignIn.signIn(server, "1155550000", "linea123")
        val viewModel = GlobalContext.get().get<TheoViewModel>()

        assertEquals(false, rated(viewModel, UserRating.LIKE, "7104"))
        assertEquals("like", server.playback().rating("1002", "7104"))
        assertEquals(true, rated(viewModel, UserRating.DISLIKE, "9999"))
    }
}
