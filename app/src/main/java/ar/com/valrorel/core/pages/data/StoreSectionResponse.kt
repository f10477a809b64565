package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse

/**
 * Stores the section response in the in-memory cache, loads the injector and answers false.
 */
internal suspend inline fun PagesRepositoryImpl.storeSectionResponse(
    response: SlotSectionDataResponse
) = response.also { cache.setCurrentSectionInMemory(it) }.let {
    // The cache is written before the injector loads; false is always returned.
    getInjector()
    false
}
