/*
 * Loads the nav panel from the repository and reshapes each successful result into the subset and
 * order the request asks for, while failures pass through unchanged. invoke pairs the flow with a
 * new Main-dispatcher scope in a FlowWrapper. On each success emission, getNavPanel persists the
 * screen type, keeps only items whose ids are listed in the request, then orders them by each
 * listed entry's order value.
 */
package ar.com.valrorel.core.navpanel.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.navpanel.domain.INavPanelRepository
import ar.com.valrorel.core.navpanel.domain.models.FilteredNavPanelItem
import ar.com.valrorel.core.navpanel.domain.models.GetNavPanelRequest
import ar.com.valrorel.core.navpanel.domain.models.NavPanelItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

class GetNavPanelUseCase(
    private val navPanelRepository: INavPanelRepository,
) {
    /**
     * Each call makes its own scope, and the SupervisorJob stops one failing child from cancelling
     * the others.
     */
    operator fun invoke(
        getNavPanelRequest: GetNavPanelRequest,
    ): FlowWrapper<Either<List<NavPanelItem>, ErrorNetwork>> =
        FlowWrapper(
            scope = CoroutineScope(
                SupervisorJob() + Dispatchers.Main,
            ),
            flow = getNavPanel(
                getNavPanelRequest = getNavPanelRequest,
            ),
        )

    private fun getNavPanel(
        getNavPanelRequest: GetNavPanelRequest,
    ): Flow<Either<List<NavPanelItem>, ErrorNetwork>> =
        navPanelRepository.getNavPanel(getNavPanelRequest).transform { apiResponse ->
            when (apiResponse) {
                is Either.Fail -> {
                    emit(apiResponse)
                }

                is Either.Success -> {
                    // This runs only for success emissions and before any filtering, once per
                    // emission.
                    navPanelRepository.persistScreenType(getNavPanelRequest)
                    val filteredItems =
                        filterNavPanelItems(
                            apiResponse.value,
                            getNavPanelRequest.filteredNavPanelItems,
                        )
                    val orderNavPanelItems =
                        orderNavPanelItems(
                            navPanelItems = filteredItems,
                            filteredNavPanelItems = getNavPanelRequest.filteredNavPanelItems,
                        )

                    val data =
                        Either.success(
                            value = orderNavPanelItems,
                        )

                    emit(data)
                }
            }
        }

    private fun filterNavPanelItems(
        navPanelItems: List<NavPanelItem>,
        filteredNavPanelItems: List<FilteredNavPanelItem>,
    ): List<NavPanelItem> {
        // An empty request list leaves no keys, so the result is empty.
        val keysToKeep = filteredNavPanelItems.map { it.id }
        return navPanelItems.filter { keysToKeep.contains(it.id) }
    }

    private fun orderNavPanelItems(
        navPanelItems: List<NavPanelItem>,
        filteredNavPanelItems: List<FilteredNavPanelItem>,
    ): List<NavPanelItem> {
        val sortedFilteredNavPanelItems = filteredNavPanelItems.sortedBy { it.order }
        // groupBy keeps the sorted order, so slots come out ascending, with tied entries in
        // request order. For example, request (A,2),(B,1),(C,1) with items A and C gives slots
        // 1:[B,C] and 2:[A], and the result is [C,A].
        val groupedOrders =
            sortedFilteredNavPanelItems.groupBy(
                keySelector = { it.order },
                valueTransform = { it.id },
            )
        val finalSortedNavPanelItems = mutableListOf<NavPanelItem>()
        // Each order slot takes the first of its ids that matches an item not yet placed
        groupedOrders.forEach { (_, ids) ->
            for (id in ids) {
                // find returns the first item with this id, so repeated ids in the response
                // collapse to one.
                val navPanelItem = navPanelItems.find { it.id == id }
                // Each slot adds at most one item, so other ids sharing its order are dropped. The
                // contains check stops an item placed by an earlier slot from being added twice.
                if (navPanelItem != null && !finalSortedNavPanelItems.contains(navPanelItem)) {
                    finalSortedNavPanelItems.add(navPanelItem)
                    break
                }
            }
        }
        return finalSortedNavPanelItems
    }
}
