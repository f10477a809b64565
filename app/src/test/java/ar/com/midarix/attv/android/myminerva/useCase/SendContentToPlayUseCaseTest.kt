/*
 * Calls the use case with an id, a type and a path, captures the payload handed to its callback,
 * and checks that those three values come back on it unchanged. The Application from Robolectric's
 * environment serves as the context.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.utils.PlayerPayload
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The payload handed to the player for a content of my list: its id, type and address. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SendContentToPlayUseCaseTest {
    @Test
    fun thePayloadCarriesTheContentsAddress() {
        // Stays null unless the callback runs, in which case the !! below fails the test.
        var payload: PlayerPayload? = null
        runBlocking {
            SendContentToPlayUseCase()(RuntimeEnvironment.getApplication(), "m1", "movie", "/api/content/item/movie/m1") { payload = it }
        }
        // Comparing one list of the three fields reports all of them in a single failure message.
        assertEquals(listOf("m1", "movie", "/api/content/item/movie/m1"), payload!!.let { listOf(it.contentId, it.contentType, it.uri) })
    }
}
