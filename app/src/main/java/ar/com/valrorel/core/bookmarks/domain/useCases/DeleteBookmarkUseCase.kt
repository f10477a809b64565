/*
 * Resets bookmark positions to zero through the repository and reports the outcome as a flow
 * wrapped with a main-dispatcher scope. A fresh request id is stored in settings, then the
 * bookmark list is read once. If entries carry the given series id, each one is reset
 * concurrently; otherwise the id itself is reset. Failures come out as Fail values, possibly
 * several, and a Success follows them.
 */
package ar.com.valrorel.core.bookmarks.domain.useCases

import ar.com.valrorel.core.bookmarks.domain.IBookmarkRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList

class DeleteBookmarkUseCase(
    private val iBookmarkRepository: IBookmarkRepository,
) {
    suspend operator fun invoke(id: String, type: String): FlowWrapper<Either<String, ErrorNetwork>>{
        // Each call builds its own scope on the main dispatcher and hands it to FlowWrapper with
        // the cold flow.
        val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        return FlowWrapper(mainScope, deleteBookmarks(id, type))
    }

    private fun deleteBookmarks(id: String, type: String): Flow<Either<String, ErrorNetwork>>{
        return flow {
            val settings: Settings = Settings()
            settings.putString("x-request-id", buildXRequestID())

            // Only the first emission is used; if the repository flow is empty, nothing is emitted
            // and the flow completes.
            val bookmarksResult = iBookmarkRepository.getBookmarksForDelete().firstOrNull()

            bookmarksResult?.suspendFold({
                val listOfEpisodes = it.content.filter {content ->
                    content.seriesId == id
                }
                if (listOfEpisodes.isNotEmpty()){
                    // coroutineScope waits for every async child, and an exception in one cancels
                    // the rest and propagates.
                    val response = coroutineScope {
                        listOfEpisodes.toList().map{ episodes ->
                            async {
                                // Each episode's position is reset in parallel. Its results are
                                // emitted below, one Fail per failed episode, so several may appear.
                                iBookmarkRepository.setBookmark(id = episodes.id,type = type, mark = 0).toList()
                            }
                        }.awaitAll()
                    }

                    response.run {
                        // Successes are ignored, and each failure is re-emitted in episode order;
                        // with three episodes where one fails, the flow emits Fail then Success.
                        flatten().forEach { result ->
                            result.suspendFold({},
                                { error ->
                                    this@flow.emit(Either.Fail(error))
                                })
                        }
                        if(this.isNotEmpty()){
                            this@flow.emit(Either.Success("Success"))
                        }
                }
            } else {

                    // Only the first result of the single reset counts; an empty flow emits
                    // nothing.
                    iBookmarkRepository.setBookmark(id = id,type = type, mark = 0).firstOrNull()?.suspendFold(
                        { this@flow.emit(Either.Success("Success")) },
                        { this@flow.emit(Either.Fail(it)) }
                    )
            }
            },
                { this@flow.emit(Either.Fail(it))
            })
        }
    }
}
