/*
 * Clears two caches at app start: first the search stripe ids held by the pages repository, then
 * the favourites labels held by the my-list repository.
 */
package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.mylist.domain.IMyListRepository
import ar.com.valrorel.core.pages.domain.IPagesRepository

class OnAppInitUseCase(
    private val iPagesRepository: IPagesRepository,
    private val iMyListRepository: IMyListRepository
) {

    operator fun invoke() {
        clearSearchStripesIdsCache()
        clearFavoritesLabelsCache()
    }

    private fun clearFavoritesLabelsCache() {
        iMyListRepository.clearFavoritesLabelsCache()
    }

    private fun clearSearchStripesIdsCache() {
        iPagesRepository.clearSearchStripesIdsCache()
    }
}
