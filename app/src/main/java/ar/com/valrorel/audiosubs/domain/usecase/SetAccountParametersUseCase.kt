/*
 * Passes the profile, customer, device type and token to the account repository in a single
 * setAccount call, without checking or changing them.
 */
package ar.com.valrorel.audiosubs.domain.usecase

import ar.com.valrorel.audiosubs.domain.IAudioSubtitleVideoAccountRepository

class SetAccountParametersUseCase(
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository,
) {
    operator fun invoke(
        profileId: String,
        customerId: String,
        deviceType: String,
        token: String,
    ) {
        iAudioSubtitleVideoAccountRepository.setAccount(profileId, customerId, deviceType, token)
    }
}
