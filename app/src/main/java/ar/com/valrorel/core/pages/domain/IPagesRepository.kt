/*
 * Declares the contract for loading page content: data-source lookups, poster grids, slot lists,
 * search stripe ids, sections, section slots and stripe slots. Each read returns a Flow whose
 * items are an Either of the expected result or an ErrorNetwork, so callers collect the flow and
 * branch on the two sides.
 */
package ar.com.valrorel.core.pages.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.pages.domain.models.AppData
import ar.com.valrorel.core.pages.domain.models.GetGOPResponse
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import ar.com.valrorel.core.pages.domain.models.GetStripeSlotsResponse
import ar.com.valrorel.core.pages.domain.models.SectionSlot
import kotlinx.coroutines.flow.Flow

interface IPagesRepository {
    /**
     * The data source type is passed as a plain String beside the data source itself.
     */
    fun getFromDataSource(
        dataSource: SectionSlot.DataSource,
        dataSourceType: String
    ): Flow<Either<AppData, ErrorNetwork>>

    /**
     * Paging starts at page 0 with 50 items unless overridden.
     */
    fun getGridOfPosters(
        isTv: Boolean,
        sectionId: String,
        stripeId: String,
        page: Int = 0,
        pageSize: Int = 50,
        adultStripes: List<String> = listOf(),
        implementations: Implementations
    ): Flow<Either<GetGOPResponse, ErrorNetwork>>

    /** The first content of a slot's data source, as a slot. */
    fun getContentFromDataSource(
        dataSource: SectionSlot.DataSource,
        dataSourceType: String,
        implementations: Implementations,
    ): Flow<Either<ISlot, ErrorNetwork>>

    /**
     * The size parameter has no default, unlike the page size of the poster grid.
     */
    fun getOnlySlots(
        url: String,
        collection: String,
        implementations: Implementations,
        size: Int
    ): Flow<Either<List<ISlot>, ErrorNetwork>>

    /**
     * When useCache is false, callers ask for a fresh id; clearSearchStripesIdsCache is the
     * matching reset.
     */
    fun getSearchStripesId(
        sectionId: String,
        useCache: Boolean
    ): Flow<Either<String, ErrorNetwork>>

    fun clearSearchStripesIdsCache()

    fun clearSections(): Flow<Unit>

    /**
     * This is a suspend function that also returns a Flow, so callers must be inside a coroutine
     * before they can even obtain the flow to collect.
     */
    suspend fun getSection(
        filteredStripeIds: List<String>,
        sectionId: String,
        language: String,
        isTv: Boolean,
        hasSubscriptions: Boolean,
        adultStripes: List<String>,
        implementations: Implementations
    ): Flow<Either<GetSectionResponse, ErrorNetwork>>

    fun getSectionSlots(
        sectionId: String,
        isTv: Boolean
    ): Flow<Either<List<SectionSlot>, ErrorNetwork>>
    /**
     * The refresh flag lets callers ask to reload the slots for one stripe.
     */
    fun getStripeSlots(
        stripeId: String,
        refresh: Boolean,
        sectionId: String,
        adultStripes: List<String> = listOf(),
        implementations: Implementations
    ): Flow<Either<GetStripeSlotsResponse, ErrorNetwork>>
}
