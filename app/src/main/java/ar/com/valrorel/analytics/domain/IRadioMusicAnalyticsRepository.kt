package ar.com.valrorel.analytics.domain

import kotlinx.coroutines.flow.Flow

/** The radio and music events: sends the queued ones, and keeps the account they are sent for. */
interface IRadioMusicAnalyticsRepository {
    fun sendAnalytics(): Flow<Boolean>

    fun setAccountData(deviceType: String, deviceId: String, token: String)
}
