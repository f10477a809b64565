package ar.com.valrorel.core.sdk.domain.useCases

class GetSDKPlatformUseCase(private val iSDKPlatformRepository: ISDKPlatformRepository) {

    /**
     * Result is nullable, so callers must handle an absent platform.
     */
    operator fun invoke() = iSDKPlatformRepository.getSDKPlatform()
}
