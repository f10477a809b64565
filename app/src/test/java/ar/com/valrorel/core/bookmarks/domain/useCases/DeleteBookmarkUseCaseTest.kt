/*
 * Tests DeleteBookmarkUseCase on a series against an in-memory repository. That repository lists
 * two episodes of series "s1" for deletion, fails the reset of "e2" with status 500 and records
 * the type of every setBookmark call, so one test checks the order of the emitted results and the
 * other the type passed down.
 */
package ar.com.valrorel.core.bookmarks.domain.useCases

import ar.com.valrorel.core.bookmarks.domain.IBookmarkRepository
import ar.com.valrorel.core.bookmarks.domain.models.Bookmarks
import ar.com.valrorel.core.bookmarks.domain.models.ContinueWatching
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeleteBookmarkUseCaseTest {

    /** A series' two episodes left part-way; the reset of the second one is refused. */
    private class Repository : IBookmarkRepository {
        /**
         * Appended when setBookmark is called, not when its flow is collected.
         */
        val types = mutableListOf<String>()
        /**
         * Only id "e2" fails; every other reset succeeds with "{}".
         */
        override fun setBookmark(id: String, type: String, mark: Int): Flow<Either<String, ErrorNetwork>> =
            flowOf(if (id == "e2") Either.fail(ErrorNetwork(statusCode = "500")) else Either.success("{}")).also { types += type }
        override fun getBookmarksForDelete(): Flow<Either<Bookmarks, ErrorNetwork>> =
            flowOf(Either.success(Bookmarks(listOf(ContentModelLegacy(id = "e1", seriesId = "s1"), ContentModelLegacy(id = "e2", seriesId = "s1")))))
        override fun getContinueWatchingContents(page: Int, size: Int, implementations: Implementations): Flow<Either<ContinueWatching, ErrorNetwork>> = TODO()
        override fun getContinueWatchingForImage(page: Int, size: Int, implementations: Implementations): Flow<Either<ContinueWatching, ErrorNetwork>> = TODO()
    }

    @Before
    fun settings() {
        com.russhwolf.settings.SettingsInitializer().create(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aSeriesWhoseEpisodeResetFailsReportsTheFailureFirst() = runBlocking {
        val results = DeleteBookmarkUseCase(Repository()).invoke("s1", "vod").subscribeAndroid().toList()

        // The failed reset of e2 is expected first, with its 500 status, and the last emission to
        // be Success("Success").
        assertEquals("500", (results.first() as Either.Fail).value.statusCode)
        assertEquals(Either.Success("Success"), results.last())
    }

    /** A series removed from continue watching as "vod_series" has its episodes reset with that type. */
    @Test
    fun aSeriesIsResetWithTheTypeItWasRemovedAs() = runBlocking {
        val repository = Repository()
        DeleteBookmarkUseCase(repository).invoke("s1", "vod_series").subscribeAndroid().toList()

        // Both episodes are reset with "vod_series", one entry each, even though e2's reset fails.
        assertEquals(listOf("vod_series", "vod_series"), repository.types)
    }
}
