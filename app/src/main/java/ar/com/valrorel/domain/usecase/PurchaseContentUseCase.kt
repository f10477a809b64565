package ar.com.valrorel.domain.usecase

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Buys a content at its price through the content service: true when the purchase went through. */
class PurchaseContentUseCase(private val repository: IContentRepository) {
    operator fun invoke(id: String, type: String, price: Float, uri: String): Flow<Boolean> =
        repository.purchaseContent(uri.ifEmpty { "/api/content/item/${type.lowercase()}/$id" }, price.toString())
            .map { it is Either.Success }
}
