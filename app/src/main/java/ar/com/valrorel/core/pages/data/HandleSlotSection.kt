/*
 * Turns one slot-section payload into a section response: it sets the cache language, filters the
 * stripes, splices ContentWise stripes in place of the first dynamic one, runs
 * bannerContentBuilder, caches the section and emits the built stripes with the localized name.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.pages.data.remote.models.SlotSectionDataResponse
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun PagesRepositoryImpl.handleSlotSection(
    it: SlotSectionDataResponse,
    language: String,
    filteredStripeIds: List<String>?,
    hasSubscriptions: Boolean,
    sectionId: String,
    adultStripes: List<String>?,
    implementation: Implementations?,
    collector: FlowCollector<Either<GetSectionResponse, ErrorNetwork>>
) {
    cache.language = language
    getInjector()
    getStripesAttributes()
    // toMutableList makes a new list, so the splice below leaves getFilteredStripeList's result
    // untouched; a null result skips the expansion.
    val filteredStripes =
        getFilteredStripeList(filteredStripeIds, it, hasSubscriptions)?.toMutableList()
    filteredStripes?.forEach {
        it.language = language
    }
    // A stripe whose data source url points to "dinamica" is expanded into ContentWise stripes
    val dynamicStripe = filteredStripes?.firstOrNull {
        (it.dataSourceDataResponse as? JsonObject)?.get("url")?.jsonPrimitive?.contentOrNull?.contains(
            "dinamica",
            true
        ) == true
    }
    if (filteredStripes != null && dynamicStripe != null) {
        val stripes = contentWiseBuilder(dynamicStripe)
        // Example: for [A, D, B] with D dynamic and contentWiseBuilder returning [X, Y], D is at
        // index 1, removal leaves [A, B] and insertion gives [A, X, Y, B]; only the first match is
        // expanded.
        val indexOfDynamicStripe = filteredStripes.indexOf(dynamicStripe)
        filteredStripes.removeAt(indexOfDynamicStripe)
        filteredStripes.addAll(indexOfDynamicStripe, stripes)
    }
    bannerContentBuilder(it)
    cache.currentSectionInMemory = it
    val sectionStripes = stripeListBuilder(
        filteredStripes?.toList(),
        language,
        sectionId,
        cache.stripesAttributes?.first,
        adultStripes,
        implementation,
        getSDKPlatformUseCase()
    )
    // The section name falls back to an empty string when nameDataResponse is null.
    collector.emit(
        Either.success(GetSectionResponse(
            stripes = sectionStripes,
            sectionName = it.nameDataResponse?.getName(language).orEmpty()
        ))
    )
}
