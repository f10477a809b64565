/*
 * Holds the account identity: profile, customer, device type and token are set together by
 * setAccount and read back through separate getters. It also exposes category and type ids, a
 * cache-refresh flag and an SDK switch.
 */
package ar.com.valrorel.audiosubs.domain

import ar.com.valrorel.audiosubs.domain.entity.ContentClassification
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork

import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface IAudioSubtitleVideoAccountRepository {

    fun setAccount(profileId: String, customerId: String, deviceType: String, token: String)
    fun getAccountProfileId(): String
    fun getAccountCustomerId(): String
    fun getAccountDeviceType(): String
    fun getCategoryId(): String
    fun getTypeId(): String
    fun getToken(): String
    /**
     * Unlike the other setters, this one is asynchronous and can fail with an ErrorNetwork.
     */
    fun setVideoTypeAndCategory(contentClassification: ContentClassification): Flow<Either<Unit, ErrorNetwork>>
    fun setNeedToUpdateCache()
    fun setUseSDK(useSDK: Boolean)
    fun getNeedToUpdateCache(): Boolean
}
