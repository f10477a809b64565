/*
 * Sends the radio-music analytics events queued in the shared cache to the remote service and
 * reports the outcome as one Boolean from a cold flow. setAccountData should run before
 * sendAnalytics so the request carries real headers and token instead of the cache defaults. Every
 * path through sendAnalytics clears the queued events, whether the send succeeded, failed or
 * threw. Failed HTTP responses are also logged at LOW severity.
 */
package ar.com.valrorel.analytics.data

import ar.com.valrorel.analytics.data.local.RadioMusicAnalyticsCache
import ar.com.valrorel.analytics.data.remote.api.RadioMusicAnalyticsService
import ar.com.valrorel.analytics.data.remote.model.request.AnalyticsRadioRequestModel
import ar.com.valrorel.analytics.data.remote.model.request.Headers
import ar.com.valrorel.analytics.domain.IRadioMusicAnalyticsRepository
import ar.com.valrorel.analytics.domain.command.LogLogglyServiceCommandImp
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class RadioMusicAnalyticsRepositoryImp(
    private val radioMusicAnalyticsCache: RadioMusicAnalyticsCache,
    private val radioMusicAnalyticsService: RadioMusicAnalyticsService,
    private val logLogglyServiceCommand: LogLogglyServiceCommandImp
) : IRadioMusicAnalyticsRepository {
    override fun sendAnalytics(): Flow<Boolean> {
        return flow {
            // With no queued events the service is never called and false is emitted.
            if (radioMusicAnalyticsCache.event.isEmpty()) {
                emit(false)
                radioMusicAnalyticsCache.event.clear()
                return@flow
            }
            val radioMusicAnalyticsResult =
                radioMusicAnalyticsService.sendRadioMusicAnalytics(
                    AnalyticsRadioRequestModel(
                        headers = radioMusicAnalyticsCache.headers,
                        events = radioMusicAnalyticsCache.event
                    ),
                    radioMusicAnalyticsCache.token
                )
            // isSuccess accepts only 2xx statuses, so a 204 counts as sent while a 302 or 500
            // takes the logging branch.
            if (radioMusicAnalyticsResult.status.isSuccess()) {
                emit(true)
                radioMusicAnalyticsCache.event.clear()
            } else {
                logLogglyServiceCommand(
                    response = radioMusicAnalyticsResult,
                    description = radioMusicAnalyticsResult.status.description,
                    severity = "LOW",
                    subCategory = "ANALYTICS"
                )
                emit(false)
                radioMusicAnalyticsCache.event.clear()
            }
        }.flowOn(Dispatchers.IO)
            .catch {
                radioMusicAnalyticsCache.event.clear()
                emit(false)
            }
    }

    override fun setAccountData(deviceType: String, deviceId: String, token: String) {
        radioMusicAnalyticsCache.headers =
            Headers(devicedata = deviceType, deviceId = deviceId.toIntOrNull() ?: 0)
        radioMusicAnalyticsCache.token = token
    }
}
