/*
 * Keeps the account details and the chosen content type and category in a shared cache, and hands
 * them back through plain getters. setAccount writes the profile, customer, device and a
 * Bearer-prefixed token. setVideTypeAndCategory checks the content type against the category,
 * stores the accepted pair through setCategoryAndType and reports the result as a one-shot Flow.
 * Whenever either stored value changes, the cache's needUpdateCache flag is raised, and nothing
 * here clears it.
 */
package ar.com.valrorel.audiosubs.data

import ar.com.valrorel.audiosubs.data.local.AudioAndSubtitleAccountCache
import ar.com.valrorel.audiosubs.domain.IAudioAndSubVideoAccountRepository
import ar.com.valrorel.audiosubs.domain.entity.ContentCategory
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class IAudioAndSubVideoAccountRepositoryImpl(
    private val audioAndSubtitleAccountCache: AudioAndSubtitleAccountCache,
) : IAudioAndSubVideoAccountRepository {

    /**
     * The check uses contains, so "abc" is stored as "Bearer abc", while a token that holds
     * "Bearer " anywhere is stored unchanged.
     */
    override fun setAccount(
        profileId: String,
        customerId: String,
        deviceType: String,
        token: String,
    ) {
        // Prefix the token with the Bearer scheme when it is missing
        audioAndSubtitleAccountCache.token =
            if (!token.contains("Bearer ")) "Bearer $token" else token
        audioAndSubtitleAccountCache.profileId = profileId
        audioAndSubtitleAccountCache.customerId = customerId
        audioAndSubtitleAccountCache.deviceType = deviceType
    }

    override fun setVideTypeAndCategory(
        contentType: ContentType,
        category: String,
    ): Flow<Either<Unit, ErrorNetwork>> {
        // The body runs only when the Flow is collected, so nothing reaches the cache until then,
        // and each collection emits exactly one value.
        return flow<Either<Unit, ErrorNetwork>> {
            // The Vod branch yields "vod" only for the Kids or NonKids category.
            val videoCategory = category
            var typeId = when (contentType) {
                ContentType.Vod -> {
                    (
                        if (videoCategory == ContentCategory.Kids.category ||
                            videoCategory == ContentCategory.NonKids.category
                        ) {
                            ContentType.Vod.toString().lowercase()
                        } else {
                            ""
                        }
                        )
                }

                // Live is accepted for every category except NonKids. For example, Kids gives a
                // non-blank id, while NonKids gives "" and ends in the error.
                ContentType.Live -> {
                    (
                        if (category != ContentCategory.NonKids.category) {
                            ContentType.Live.toString().lowercase()
                        } else {
                            ""
                        }
                        )
                }
            }
            // A blank typeId marks an unsupported pair, and in that case the cache is left
            // untouched.
            if (typeId.isNotBlank()) {
                // Stores the category argument.
                setCategoryAndType(typeId, videoCategory)
                emit(Either.success(Unit))
            } else {
                emit(Either.fail(ErrorNetwork(CONTENT_TYPE_ERROR)))
            }
        }
    }

    override fun getAccountProfileId(): String {
        return audioAndSubtitleAccountCache.profileId
    }

    override fun getAccountDeviceType(): String {
        return audioAndSubtitleAccountCache.deviceType
    }

    override fun getAccountCustomerId(): String {
        return audioAndSubtitleAccountCache.customerId
    }

    override fun getToken(): String {
        return audioAndSubtitleAccountCache.token
    }

    override fun getTypeId(): String {
        return audioAndSubtitleAccountCache.contentTypes
    }

    override fun getCategoryId(): String {
        return audioAndSubtitleAccountCache.categoryId
    }

    /**
     * Each value is compared before it is written, so needUpdateCache is raised only on a real
     * change; repeating the same pair leaves the flag as it was.
     */
    internal fun setCategoryAndType(type: String, categoryId: String) {
        if (audioAndSubtitleAccountCache.categoryId != categoryId) {
            audioAndSubtitleAccountCache.categoryId = categoryId
            audioAndSubtitleAccountCache.needUpdateCache = true
        }
        if (audioAndSubtitleAccountCache.contentTypes != type) {
            audioAndSubtitleAccountCache.contentTypes = type
            audioAndSubtitleAccountCache.needUpdateCache = true
        }
    }

    companion object {
        private const val CONTENT_TYPE_ERROR = "Error in combining typeId and category"
    }
}
