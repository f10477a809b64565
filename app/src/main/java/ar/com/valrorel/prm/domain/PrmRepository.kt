/*
 * Declares the PRM calls, each as a Flow of Either holding the result or an ErrorNetwork. In
 * PrmRepositoryImpl, getContentSource writes the token cache that setConcurrencyCheck and
 * getCdnToken later read, so content source has to run before them.
 */
package ar.com.valrorel.prm.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import ar.com.valrorel.prm.domain.entity.ContentSource
import ar.com.valrorel.prm.domain.entity.RegisterInfo
import kotlinx.coroutines.flow.Flow

/** The PRM calls: content source, concurrency check, device registration, CDN token, DRM errors. */
interface PrmRepository {
    fun sendDrmProxyError(contentType: String, contentId: String): Flow<Either<Boolean, ErrorNetwork>>
    fun getContentSource(
        contentType: String,
        contentId: String,
        useSdk: Boolean
    ): Flow<Either<ContentSource, ErrorNetwork>>
    /**
     * In PrmRepositoryImpl, the REST path emits a Fail without sending a request when no playback
     * session id is cached.
     */
    fun setConcurrencyCheck(status: ConcurrencyEvent, useSdk: Boolean): Flow<Either<ConcurrencyCheck, ErrorNetwork>>
    fun getRegisterInfo(): Flow<Either<RegisterInfo, ErrorNetwork>>
    fun getCdnToken(): Flow<Either<String, ErrorNetwork>>
}
