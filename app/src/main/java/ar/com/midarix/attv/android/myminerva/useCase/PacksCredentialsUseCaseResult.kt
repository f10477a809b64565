/*
 * Lists the outcomes of the packs credentials flow, and each outcome also counts as a
 * PacksSubscriptionUseCaseResult.
 */
package ar.com.midarix.attv.android.myminerva.useCase

sealed class PacksCredentialsUseCaseResult : PacksSubscriptionUseCaseResult {
    object CredentialsLinked : PacksCredentialsUseCaseResult()
    object PackNotAvailable : PacksCredentialsUseCaseResult()
    object GetOfferServiceError : PacksCredentialsUseCaseResult()
    /**
     * This wraps another result of the same sealed type, so results can nest.
     */
    data class CredentialsServiceError(val serviceError: PacksCredentialsUseCaseResult): PacksCredentialsUseCaseResult()
    /**
     * This carries the url returned while credentials are unlinked.
     */
    data class CredentialsUnlinked(val url: String) : PacksCredentialsUseCaseResult()
    object PacksSubscriptionLoading : PacksCredentialsUseCaseResult()
    object RequestTokenServiceError: PacksCredentialsUseCaseResult()
}
