/*
 * Forwards the SDK on/off flag directly to the account repository's setUseSDK.
 */
package ar.com.valrorel.audiosubs.domain.usecase

import ar.com.valrorel.audiosubs.domain.IAudioSubtitleVideoAccountRepository

class SetAudioSubsSdkUseCase(
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository,
) {
    operator fun invoke(useSdk: Boolean) {
        iAudioSubtitleVideoAccountRepository.setUseSDK(useSdk)
    }
}
