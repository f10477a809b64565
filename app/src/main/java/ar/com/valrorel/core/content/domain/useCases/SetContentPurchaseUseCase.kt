/*
 * Starts a content purchase through the repository and exposes the outcome as a FlowWrapper. The
 * no-argument form reads the uri and price from GetCurrentContentUseCase. The other form takes
 * them directly. Both send the price as its toString text. After a successful purchase whose uri
 * contains VOD in any letter case, a non-blank purchase proof is stored through
 * SetPurchaseProofUseCase before the success is emitted, so the cache holds the proof by the time
 * collectors see the result.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.domain.models.PurchaseContent
import ar.com.valrorel.core.content.domain.repository.IContentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class SetContentPurchaseUseCase(
    private val iContentRepository: IContentRepository,
    private val getCurrentContentUseCase: GetCurrentContentUseCase,
    private val setPurchaseProofUseCase: SetPurchaseProofUseCase,
) {
    /**
     * Each call builds a new IO-dispatched scope with its own SupervisorJob, so separate purchases
     * share no parent job.
     */
    operator fun invoke(): FlowWrapper<Either<PurchaseContent, ErrorNetwork>> {
        return FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            flow = purchaseContent()
        )
    }

    operator fun invoke(
        uri: String,
        price: Float
    ): FlowWrapper<Either<PurchaseContent, ErrorNetwork>> {
        return FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            flow = purchaseContent(uri, price)
        )
    }

    /**
     * Only the first value of the repository flow is used, and a generic ErrorNetwork fail is
     * emitted if that flow ends without emitting. The current content is read again at each use,
     * so the uri checked for VOD is whatever is cached at that moment.
     */
    private fun purchaseContent() = flow {
        emit(iContentRepository
            .purchaseContent(
                content = getCurrentContentUseCase().content.uri,
                contentPrice = getCurrentContentUseCase().content.price.toString()
            )
            .firstOrNull()
            ?.fold(
                fail = { Either.fail(it) },
                success = { value: PurchaseContent ->
                    if (getCurrentContentUseCase().content.uri.contains("VOD", ignoreCase = true)) {
                        if(value.purchaseProof.isNotBlank()) {
                            setPurchaseProofUseCase(value.purchaseProof)
                        }
                    }

                    Either.success(value)
                }
            ) ?: Either.fail(ErrorNetwork.create("", Throwable()))
        )
    }

    /**
     * This works like the cached path, but the VOD check uses the given uri; for example, a price
     * of 9.5f is sent as "9.5".
     */
    private fun purchaseContent(uri: String, price: Float) = flow {
        emit(iContentRepository
            .purchaseContent(
                content = uri,
                contentPrice = price.toString()
            )
            .firstOrNull()
            ?.fold(
                fail = { Either.fail(it) },
                success = { value: PurchaseContent ->
                    if (uri.contains("VOD", ignoreCase = true)) {
                        if(value.purchaseProof.isNotBlank()) {
                            setPurchaseProofUseCase(value.purchaseProof)
                        }
                    }

                    Either.success(value)
                }
            ) ?: Either.fail(ErrorNetwork.create("", Throwable()))
        )
    }
}
