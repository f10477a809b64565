/*
 * Sets a mark on an item through either the SDK use case or the legacy repository, picked by a
 * flag that defaults to legacy. Both paths yield Either results, a string on success or a network
 * error on failure. The flow is paired with a new main-dispatcher scope inside a FlowWrapper.
 */
package ar.com.valrorel.domain.useCases

import ar.com.valrorel.core.bookmarks.domain.useCases.SetBookmarkUseCase
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.domain.IBookmarkLegacyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

class PushBookmarkUseCase(
  private val setBookmarkUseCase: SetBookmarkUseCase,
  private val iBookmarkLegacyRepository: IBookmarkLegacyRepository
) {
  operator fun invoke(
    id: String,
    type: String,
    mark: Int,
    useSdk: Boolean = false
  ): FlowWrapper<Either<String, ErrorNetwork>> {
    // Each call builds a fresh scope, and its SupervisorJob keeps one failing child from
    // cancelling the others.
    return FlowWrapper(
      CoroutineScope(SupervisorJob() + Dispatchers.Main), setBookmark(id, type, mark, useSdk)
    )
  }

  private fun setBookmark(
    id: String,
    type: String,
    mark: Int,
    useSdk: Boolean
  ): Flow<Either<String, ErrorNetwork>> = if (useSdk) {
    // Results from the SDK path are re-emitted unchanged, so its success strings pass through as
    // given.
    setBookmarkUseCase.invoke(id, type, mark).subscribeAndroid().transform { either: Either<String, ErrorNetwork> ->
      emit(either)
    }
  } else {
    // The legacy repository reports Unit on success; map it to an empty string result.
    iBookmarkLegacyRepository.setBookmark(id, type, mark).transform { either ->
      either.suspendFold({ emit(Either.Success("")) }, { emit(Either.Fail(it)) })
    }
  }
}
