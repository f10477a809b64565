/*
 * Exposes the repository's current SDK platform as a callable use case.
 */
package ar.com.valrorel.core.sdk.domain.useCases

class GetSDKPlatformUseCase(private val iSDKPlatformRepository: ISDKPlatformRepository) {

    /**
     * Queries the repository on every call, so a later platform change is seen.
     */
    operator fun invoke() = iSDKPlatformRepository.getSDKPlatform()
}
