/*
 * Keeps the account credentials and the current content classification in the one
 * AudioSubtitleAccountCache passed to the constructor, so every setter here writes that object and
 * every getter reads it back. Nothing is fetched or saved elsewhere. Getters called before
 * setAccount return the cache's empty-string defaults. The type and category getters return the
 * text "null" until a classification has been stored through setVideoTypeAndCategory.
 */
package ar.com.valrorel.audiosubs.data

import ar.com.valrorel.audiosubs.data.local.AudioSubtitleAccountCache
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleVideoAccountRepository
import ar.com.valrorel.audiosubs.domain.entity.ContentClassification
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class IAudioSubtitleVideoAccountRepositoryImpl(
    private val audioSubtitleAccountCache: AudioSubtitleAccountCache
): IAudioSubtitleVideoAccountRepository {

    override fun setAccount(profileId: String, customerId: String, deviceType: String, token: String) {
        // Ensure the stored token always carries the "Bearer " prefix
        audioSubtitleAccountCache.token = if (!token.contains("Bearer ")) {
            "Bearer $token"
        } else {
            // The contains check matches anywhere in the string, so "abc" becomes "Bearer abc"
            // while "Bearer abc" is kept unchanged.
            token
        }
        audioSubtitleAccountCache.profileId = profileId
        audioSubtitleAccountCache.customerId = customerId
        audioSubtitleAccountCache.deviceType = deviceType
    }

    private fun setCategoryAndType(type: ContentClassification){
        audioSubtitleAccountCache.contentClassification = type
    }

    /**
     * The flow is cold, so the classification is written to the cache only when a collector
     * collects it. Any exception raised upstream, while storing or emitting, is turned into a fail
     * result carrying a new ErrorNetwork. Exceptions thrown by the collector itself are not caught
     * here.
     */
    override fun setVideoTypeAndCategory(contentClassification: ContentClassification): Flow<Either<Unit, ErrorNetwork>> = flow<Either<Unit, ErrorNetwork>>{
        setCategoryAndType(contentClassification)
        emit(Either.success(Unit))
    }.catch {
        emit(Either.fail(ErrorNetwork()))
    }

    override fun setUseSDK(useSDK: Boolean) {
        audioSubtitleAccountCache.useSDK = useSDK
    }

    override fun getAccountProfileId(): String{
        return audioSubtitleAccountCache.profileId
    }

    override fun getAccountDeviceType(): String {
        return audioSubtitleAccountCache.deviceType
    }

    override fun getAccountCustomerId(): String {
        return audioSubtitleAccountCache.customerId
    }
    override fun getToken(): String {
        return audioSubtitleAccountCache.token
    }
    /**
     * Kotlin's toString on a null receiver yields the four-letter text "null", not an empty
     * string, so callers receive "null" while no classification is set.
     */
    override fun getTypeId(): String {
        return audioSubtitleAccountCache.contentClassification?.type.toString()
    }
    override fun getCategoryId(): String {
        return audioSubtitleAccountCache.contentClassification?.category.toString()
    }
    /**
     * The cache flag already starts as true. The repository only ever sets it to true and has no
     * method that clears it.
     */
    override fun setNeedToUpdateCache() {
        audioSubtitleAccountCache.needUpdateCache = true
    }
    override fun getNeedToUpdateCache(): Boolean {
        return audioSubtitleAccountCache.needUpdateCache
    }

}
