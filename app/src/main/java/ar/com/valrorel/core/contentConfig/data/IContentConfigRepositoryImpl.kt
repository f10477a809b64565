package ar.com.valrorel.core.contentConfig.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.contentConfig.data.mappers.toContentCache
import ar.com.valrorel.core.contentConfig.data.mappers.toContentConfig
import ar.com.valrorel.core.contentConfig.data.mappers.toDomain
import ar.com.valrorel.core.contentConfig.data.remote.api.ContentConfigService
import ar.com.valrorel.core.contentConfig.data.remote.model.response.ContentConfigModel
import ar.com.valrorel.core.contentConfig.domain.IContentConfigCacheRepository
import ar.com.valrorel.core.contentConfig.domain.IContentConfigRepository
import ar.com.valrorel.core.contentConfig.domain.entity.ContentConfig

import io.ktor.client.call.body
import io.ktor.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

class IContentConfigRepositoryImpl(
    private val contentConfigService: ContentConfigService,
    private val contentConfigCacheRepository: IContentConfigCacheRepository,
) : IContentConfigRepository {

    companion object {
        const val CONTENT_CONFIG_PARSE_FAIL = "content config parse fail"
        const val NO_CONTENT_CONFIG = "content config fail"
        /**
         * 86400 seconds is 24 hours, the longest a cached config is served before it is fetched
         * again.
         */
        const val TIME_OUT_SECONDS = 86400
    }

    override fun getRemoteContentConfig(): Flow<Either<ContentConfigModel, ErrorNetwork>> = flow {
        // This call sits outside the try below, so anything it throws leaves this flow;
        // getContentConfig's catch turns that into a Fail.
        val response = contentConfigService.getContentConfig()
        // A non-success HTTP status emits a Fail and leaves the cache untouched, so the previous
        // cached values stay in place.
        if (response.status.isSuccess().not()) {
            emit(Either.fail(ErrorNetwork(NO_CONTENT_CONFIG)))
            return@flow
        }
        try {
            val contentConfig = response.body<ContentConfigModel>()
            // The cache is written before Success is emitted, clearing the reload flag and
            // stamping the current epoch seconds; this resets the age check in isCacheValid.
            contentConfigCacheRepository.updateContentConfigCache(
                contentConfigCache = contentConfig.toContentCache(
                    reloadContentConfigCache = false,
                    timeStampSecondCache = Clock.System.now().epochSeconds
                )
            )
            emit(Either.success(contentConfig))
        } catch (exception: Exception) {
            // A failed body parse or a failed cache update both land here, and the exception
            // message is used when it has one.
            emit(Either.fail(ErrorNetwork(exception.message ?: CONTENT_CONFIG_PARSE_FAIL)))
        }
    }

    override fun getContentConfig(reloadCache: Boolean): Flow<Either<ContentConfig, ErrorNetwork>> =
        flow {
            // Refetch when the cache is older than the timeout, when the stored reload flag is
            // set, or when the caller forces it.
            if (isCacheValid() || contentConfigCacheRepository.readReloadContentConfigCache() || reloadCache) {
                getRemoteContentConfig().collect { either ->
                    when (either) {
                        is Either.Success -> {
                            emit(Either.success(either.value.toDomain()))
                        }

                        is Either.Fail -> {
                            // The remote error's own message is dropped and replaced with the
                            // generic NO_CONTENT_CONFIG.
                            emit(Either.fail(ErrorNetwork(NO_CONTENT_CONFIG)))
                        }
                    }
                }
            } else {
                // The cached data is served as is, with no network call.
                emit(
                    Either.success(contentConfigCacheRepository.readContentConfigCache().toContentConfig())
                )
            }
        }.catch { error ->
            emit(Either.fail(ErrorNetwork.create(message = error.message, throwable = error.cause)))
        }.flowOn(Dispatchers.IO)

    // True when the cached config is older than the timeout and must be fetched again.
    private fun isCacheValid(): Boolean {
        val currentTimeStamp = Clock.System.now().epochSeconds
        val lastTimeStamp = contentConfigCacheRepository.readTimeStampSecondCache()
        val timeOut = TIME_OUT_SECONDS.toLong()
        // For example, with lastTimeStamp 1000 and now 87401, the difference is 86401 and this
        // returns true. At exactly 86400 it returns false. A zero timestamp, as before any fetch,
        // makes this true.
        return ((currentTimeStamp - lastTimeStamp) > timeOut)
    }
}
