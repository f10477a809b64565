/*
 * Keeps mutable, in-memory paging state for one instance: a page counter, the contents gathered so
 * far, already-filtered series ids, the current slot section, language, slot ids per key, and
 * lists of injectors and stripe attributes, each paired with a Long.
 */
package ar.com.valrorel.core.pages.data.local

import ar.com.valrorel.core.common.utils.OpenForMokkery
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import ar.com.valrorel.core.pages.data.remote.models.StripeSectionAttributesDataResponse
import ar.com.valrorel.core.pages.domain.models.InjectorModel

@OpenForMokkery
class PagesCache {
    internal var accumulatedPage = 0
    internal var currentSectionInMemory: SlotSectionDataResponse? = null
    internal var injectorList: Pair<List<InjectorModel>, Long>? = null
    internal var stripesAttributes: Pair<List<StripeSectionAttributesDataResponse.Body.StripesAttribute>, Long>? = null
    internal var seriesAlreadyFiltered = mutableSetOf<String>()
    internal var gopSlotsIdsLoaded: HashMap<String, List<String>> = hashMapOf()
    internal var language: String = ""
    internal var accumulatedContents: List<IContentDataResponse> = mutableListOf()

    /**
     * Resets only the paging fields: contents, page counter and filtered series. The section,
     * injectors, stripe attributes, slot ids and language are left as they are.
     */
    internal fun resetAccumulatedContents() {
        accumulatedContents = mutableListOf()
        accumulatedPage = 0
        seriesAlreadyFiltered = mutableSetOf()
    }
}
