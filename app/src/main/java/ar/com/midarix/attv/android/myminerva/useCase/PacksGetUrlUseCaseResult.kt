/*
 * Lists the outcomes of fetching a pack URL as a kind of PacksSubscriptionUseCaseResult: loading,
 * an unavailable pack, service failures, or a URL for linked or unlinked credentials.
 */
package ar.com.midarix.attv.android.myminerva.useCase

sealed class PacksGetUrlUseCaseResult: PacksSubscriptionUseCaseResult {
    object Loading: PacksGetUrlUseCaseResult()
    object PackNotAvailable: PacksGetUrlUseCaseResult()
    /**
     * Nests another result of this same type as the wrapped cause.
     */
    data class CredentialsServiceError(val serviceError: PacksGetUrlUseCaseResult): PacksGetUrlUseCaseResult()
    object RequestTokenServiceError: PacksGetUrlUseCaseResult()
    object ContentSourceServiceError: PacksGetUrlUseCaseResult()
    object GetOfferServiceError: PacksGetUrlUseCaseResult()
    data class CredentialsLinked(val url: String): PacksGetUrlUseCaseResult()
    data class CredentialsUnlinked(val url: String, val packId: String): PacksGetUrlUseCaseResult()
}
