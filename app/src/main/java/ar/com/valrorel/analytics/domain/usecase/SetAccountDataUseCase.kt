/*
 * Forwards device and session values to the radio-music analytics repository.
 */
package ar.com.valrorel.analytics.domain.usecase

import ar.com.valrorel.analytics.domain.IRadioMusicAnalyticsRepository

internal class SetAccountDataUseCase (private val iRadioMusicAnalyticsRepository: IRadioMusicAnalyticsRepository) {

    /**
     * The first two arguments swap places: deviceType goes first to the repository.
     */
    operator fun invoke(deviceId: String, deviceType: String, token: String) {
        return iRadioMusicAnalyticsRepository.setAccountData(deviceType, deviceId, token)
    }
}
