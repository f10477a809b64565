package ar.com.valrorel.core.search

import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.models.contentSlot.Channel
import ar.com.valrorel.core.content.domain.models.contentSlot.Movie
import ar.com.valrorel.core.search.domain.ISearchRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/**
 * The search (searchFF) over the stand-in's catalogue, through the core's repository as the app's
 * Koin gives it: a phrase finds the matching titles in their stripes (case and accents aside), and
 * a phrase with no match gives no stripe.
 */
@RunWith(RobolectricTestRunner::class)
class SearchRepositoryTest : WithStandIn() {
    @Before
    fun signIn() = TestSignIn.signIn(server)

    private fun search(phrase: String) = runBlocking {
        val result = get<ISearchRepository>(ISearchRepository::class.java).searchAll(phrase, "", 9, "").first()
        (result as? Either.Success)?.value ?: error(result.toString())
    }

    @Test
    fun aPhraseFindsTheMatchingMoviesAndChannels() {
        val movies = search("MONTANA").items.single()
        assertEquals("flowVod", movies.stripeType)
        assertEquals(listOf("Montaña roja"), movies.contents.map { (it as Movie).title })

        val channels = search("canal").items.single()
        assertEquals(listOf("Canal Noticias", "Canal Deportes", "Canal Cine"), channels.contents.map { (it as Channel).title })
    }

    @Test
    fun aPhraseWithNoMatchGivesNoStripe() {
        assertTrue(search("zzz").items.isEmpty())
    }
}
