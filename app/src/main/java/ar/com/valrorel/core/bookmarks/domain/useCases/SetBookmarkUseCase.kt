/*
 * Forwards a bookmark save to the repository and wraps the resulting flow in a FlowWrapper bound
 * to a newly built scope.
 */
package ar.com.valrorel.core.bookmarks.domain.useCases

import ar.com.valrorel.core.bookmarks.domain.IBookmarkRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Saves the position [mark] reached in content [id] of [type] as its bookmark. */
class SetBookmarkUseCase(private val iBookmarkRepository: IBookmarkRepository) {
    /**
     * Each call builds a fresh scope on Dispatchers.Main with a SupervisorJob, not tied to the
     * caller's scope; success carries a String and failure an ErrorNetwork.
     */
    operator fun invoke(id: String, type: String, mark: Int): FlowWrapper<Either<String, ErrorNetwork>> =
        FlowWrapper(CoroutineScope(SupervisorJob() + Dispatchers.Main), iBookmarkRepository.setBookmark(id, type, mark))
}
