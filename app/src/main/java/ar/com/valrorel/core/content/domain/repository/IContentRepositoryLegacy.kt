/*
 * Declares a source that streams a channel's content for an id between dateFrom and dateTo,
 * emitting either a legacy content model or a network error.
 */
package ar.com.valrorel.core.content.domain.repository

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import kotlinx.coroutines.flow.Flow

@Deprecated("Remove PLB")
interface IContentRepositoryLegacy {
	fun getChannelContent(id: Long, dateFrom: Long, dateTo: Long): Flow<Either<ContentModelLegacy, ErrorNetwork>>
}
