/*
 * Declares the nav panel data contract, where each query returns a Flow of Either holding the
 * result or an ErrorNetwork.
 */
package ar.com.valrorel.core.navpanel.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.navpanel.domain.models.GetNavPanelRequest
import ar.com.valrorel.core.navpanel.domain.models.NavPanelItem
import kotlinx.coroutines.flow.Flow

interface INavPanelRepository {
    /**
     * The request's isTv flag and language let one method serve both screen types.
     */
    fun getNavPanel(getNavPanelRequest: GetNavPanelRequest): Flow<Either<List<NavPanelItem>, ErrorNetwork>>
    /**
     * Returns Unit, so callers get no success or error signal back.
     */
    fun persistScreenType(getNavPanelRequest: GetNavPanelRequest)

    /** The id of the search page that the panel names. */
    fun getSearchPageId(isTv: Boolean): Flow<Either<String, ErrorNetwork>>
}
