/*
 * Turns the repository's legacy filter results into JSON strings for callers. invoke hands a cold
 * flow to FlowWrapper along with its own main-thread scope. Building that flow first stores a
 * fresh request id in Settings and asks the repository for results. Each success is then
 * serialized, while failures pass through unchanged.
 */
package ar.com.valrorel.core.filters.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.filters.domain.IFiltersRepository
import ar.com.valrorel.core.filters.domain.models.FiltersLegacy
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

class GetFiltersLegacyUseCase constructor(
  private val iFiltersRepository: IFiltersRepository
) {

  /**
   * Defaults ask for the first page of 50 results, with adult content off and no filter ids. Each
   * call builds a new scope, so calls share no coroutine scope.
   */
  operator fun invoke(
    language: String,
    filters: List<Int>? = null,
    offset: Int = 0,
    pageSize: Int = 50,
    isAdultContent: Boolean = false
  ): FlowWrapper<Either<String, ErrorNetwork>> {
    return FlowWrapper(
      scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
      flow = buildFiltersLegacyJson(
        language = language,
        filters = filters,
        offset = offset,
        pageSize = pageSize,
        isAdultContent = isAdultContent
      )
    )
  }

  private fun buildFiltersLegacyJson(
    language: String,
    filters: List<Int>?,
    offset: Int,
    pageSize: Int,
    isAdultContent: Boolean
  ): Flow<Either<String, ErrorNetwork>> {
    // This runs when invoke is called, before any collection, and replaces the value under
    // x-request-id with a newly built id.
    val settings: Settings = Settings()
    settings.putString("x-request-id", buildXRequestID())

    // fetchSize is the end of the requested window: offset 0 with pageSize 50 gives 50, and
    // offset 2 gives 150.
    val filtersLegacy: Flow<Either<FiltersLegacy, ErrorNetwork>> = iFiltersRepository.getFiltersLegacy(
      language = language,
      filters = filters.orEmpty(),
      fetchSize = (offset + 1) * pageSize,
      pageSize = pageSize,
      isAdultContent = isAdultContent
    )
    return flow {
      filtersLegacy.collect { result ->
        when (result) {
          is Either.Success -> {
            // Each success is re-emitted as the JSON text of its FiltersLegacy value, so callers
            // receive a String instead of the model.
            emit(
              Either.Success(
                Json.encodeToJsonElement(
                  serializer = FiltersLegacy.serializer(),
                  value = result.value
                ).toString()
              )
            )
          }
          is Either.Fail -> {
            // Failures carry their ErrorNetwork through untouched.
            emit(result)
          }
        }
      }
    }
  }

}
