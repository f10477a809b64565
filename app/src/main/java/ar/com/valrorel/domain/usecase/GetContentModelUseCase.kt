package ar.com.valrorel.domain.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A catalogue item from the content service by its address; with no address, the item's own
 * address from its type and id.
 */
class GetContentModelUseCase(private val repository: IContentRepository) {
    operator fun invoke(id: String, type: String, uri: String): Flow<Either<ErrorNetwork, ContentModelLegacy>> =
        repository.getContent(uri.ifEmpty { "/api/content/item/${type.lowercase()}/$id" }, false).map {
            when (it) {
                is ar.com.valrorel.core.common.utils.Either.Success -> it.value.right()
                is ar.com.valrorel.core.common.utils.Either.Fail -> it.value.left()
            }
        }
}
