/*
 * Fetches filter pages from the repository and hands them to callers as a FlowWrapper with its own
 * main-thread scope. Building the flow stores a fresh request id in Settings and makes the
 * repository call. The returned cold flow then re-emits every success and failure unchanged.
 */
package ar.com.valrorel.core.filters.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.filters.domain.IFiltersRepository
import ar.com.valrorel.core.filters.domain.models.Filters
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetFiltersUseCase constructor(
  private val iFiltersRepository: IFiltersRepository
) {

  /**
   * implementations has no default and comes after defaulted parameters, so callers that skip any
   * default must pass it by name.
   */
  operator fun invoke(
    language: String,
    filters: List<Int>? = null,
    offset: Int = 0,
    pageSize: Int = 50,
    isAdultContent: Boolean = false,
    implementations: Implementations
  ): FlowWrapper<Either<Filters, ErrorNetwork>> {
    return FlowWrapper(
      scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
      flow = getFilters(
        language = language,
        filters = filters,
        offset = offset,
        pageSize = pageSize,
        isAdultContent = isAdultContent,
        implementations = implementations
      )
    )
  }

  private fun getFilters(
    language: String,
    filters: List<Int>?,
    offset: Int,
    pageSize: Int,
    isAdultContent: Boolean,
    implementations: Implementations
  ): Flow<Either<Filters, ErrorNetwork>> {
    // This is done when invoke runs, before collection, and replaces whatever was stored under
    // x-request-id.
    val settings: Settings = Settings()
    settings.putString("x-request-id", buildXRequestID())

    // Same window arithmetic as the legacy use case: offset 1 with pageSize 50 gives fetchSize 100.
    val response: Flow<Either<Filters, ErrorNetwork>> = iFiltersRepository.getFilters(
      language = language,
      filters = filters.orEmpty(),
      fetchSize = (offset + 1) * pageSize,
      pageSize = pageSize,
      isAdultContent = isAdultContent,
      implementations = implementations
    )
    // The new flow only forwards each result, with no JSON conversion as in the legacy use case.
    // The repository flow is collected only once this one is.
    return flow {
      response.collect { result ->
        emit(result)
      }
    }
  }

}
