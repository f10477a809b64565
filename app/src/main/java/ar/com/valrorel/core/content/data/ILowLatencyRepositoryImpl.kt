/*
 * Serves low-latency player settings, content settings and the list of available contents as flows
 * that read a shared cache first and fall back to one remote configuration download. On a miss,
 * each getter calls the service, passes the decoded body to updateCache, then emits the value read
 * back from the cache. Failures are emitted as Either.fail values instead of being thrown, and the
 * work runs on the IO dispatcher.
 */
package ar.com.valrorel.core.content.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.data.local.CustomBufferCache
import ar.com.valrorel.core.content.data.remote.models.CustomBufferDataResponse
import ar.com.valrorel.core.content.data.remote.service.CustomBufferService
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyContentConfig
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyPlayerConfig
import ar.com.valrorel.core.content.domain.repository.ILowLatencyRepository
import ar.com.valrorel.core.sdk.domain.buildError
import io.ktor.client.call.body
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ILowLatencyRepositoryImpl(
    private val customBufferService: CustomBufferService,
    private val customBufferCache: CustomBufferCache,
) : ILowLatencyRepository {

    override fun getLowLatencyPlayerConfigValues(): Flow<Either<LowLatencyPlayerConfig, ErrorNetwork>> = flow {
        // A cached value is emitted without any network request.
        if (customBufferCache.lowLatencyPlayerConfig != null) {
            customBufferCache.lowLatencyPlayerConfig?.let { emit(Either.success(it)) }
        } else {
            val response = customBufferService.getCustomBufferConfig()
            if (response.status.isSuccess()) {
                customBufferCache.updateCache(response.call.body<CustomBufferDataResponse>())
                // If updateCache leaves this field null, nothing is emitted and the flow completes
                // with neither success nor failure.
                customBufferCache.lowLatencyPlayerConfig?.let { emit(Either.success(it)) }
            } else {
                // A non-success status leaves the cache untouched, so the next collection tries
                // the download again.
                emit(Either.fail(ErrorNetwork("Low Latency Config download error")))
            }
        }
    }.catch {
        // Exceptions from the request or from decoding the body become a failure value through
        // buildError instead of ending the flow with an error.
        emit(Either.fail(it.buildError()))
    }.flowOn(Dispatchers.IO)


    override fun getLowLatencyContentConfigValues(): Flow<Either<LowLatencyContentConfig, ErrorNetwork>> = flow {
        if (customBufferCache.lowLatencyContentConfig != null) {
            customBufferCache.lowLatencyContentConfig?.let { emit(Either.success(it)) }
        } else {
            val response = customBufferService.getCustomBufferConfig()
            if (response.status.isSuccess()) {
                customBufferCache.updateCache(response.call.body<CustomBufferDataResponse>())
                customBufferCache.lowLatencyContentConfig?.let { emit(Either.success(it)) }
            } else {
                emit(Either.fail(ErrorNetwork("Low Latency Config download error")))
            }
        }
    }.catch {
        emit(Either.fail(it.buildError()))
    }.flowOn(Dispatchers.IO)

    override fun getLowLatencyAvailableContents(): Flow<Either<List<String>, ErrorNetwork>> = flow {
        // The cache hit here is decided by the content config being present, not by the contents
        // list.
        if (customBufferCache.lowLatencyContentConfig != null) {
            emit(Either.success(customBufferCache.lowLatencyContents))
        } else {
            val response = customBufferService.getCustomBufferConfig()
            if (response.status.isSuccess()) {
                customBufferCache.updateCache(response.call.body<CustomBufferDataResponse>())
                emit(Either.success(customBufferCache.lowLatencyContents))
            } else {
                emit(Either.fail(ErrorNetwork("Low Latency Config download error")))
            }
        }
    }.catch {
        // Unlike the other getters, the caught exception is dropped and a default ErrorNetwork is
        // emitted.
        emit(Either.fail(ErrorNetwork()))
    }.flowOn(Dispatchers.IO)

    override fun clearCache() {
        customBufferCache.clearCache()
    }
}
