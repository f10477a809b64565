/*
 * Exposes content config as a Flow of Either: the mapped entity or the raw response model on one
 * side, ErrorNetwork on the other.
 */
package ar.com.valrorel.core.contentConfig.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigModel
import ar.com.valrorel.core.contentConfig.domain.entity.ContentConfig
import kotlinx.coroutines.flow.Flow

interface IContentConfigRepository {
    /**
     * Callers that omit reloadCache pass false.
     */
    fun getContentConfig(reloadCache : Boolean = false): Flow<Either<ContentConfig, ErrorNetwork>>
    fun getRemoteContentConfig(): Flow<Either<ContentConfigModel, ErrorNetwork>>
}
