/*
 * Defines the data operations for the user's list: paged slot lists, channel contents per label,
 * add or delete changes, and favorite labels backed by a cache. Each suspend call returns a Flow
 * of Either holding either the result type or an ErrorNetwork.
 */
package ar.com.valrorel.core.mylist.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.mylist.domain.models.FavoriteLabel
import ar.com.valrorel.core.mylist.domain.models.GetMyListResponse
import ar.com.valrorel.core.mylist.domain.models.MyListChangeRequest
import ar.com.valrorel.core.mylist.domain.models.MySlotList
import kotlinx.coroutines.flow.Flow

interface IMyListRepository {

    suspend fun getMySlotList(
        contentType: String,
        page: Int,
        size: Int,
        implementations: Implementations
    ): Flow<Either<MySlotList, ErrorNetwork>>

    suspend fun getMyListChannels(labelId: String): Flow<Either<GetMyListResponse.MyListContents, ErrorNetwork>>

    /**
     * On success this carries only Unit, so the caller learns just whether the change went
     * through.
     */
    suspend fun changeMyListState(myListChangeRequest: MyListChangeRequest): Flow<Either<Unit, ErrorNetwork>>

    suspend fun getFavoritesLabels(contentType: String): Flow<Either<FavoriteLabel, ErrorNetwork>>

    fun clearFavoritesLabelsCache()

    /**
     * This is not a suspend function, and it takes the labels as a raw String.
     */
    fun setFavoritesLabelsCache(labelsResponse: String)
}
