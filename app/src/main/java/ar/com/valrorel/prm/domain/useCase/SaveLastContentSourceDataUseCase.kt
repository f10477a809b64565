/*
 * Records the DRM details and authorization token of the latest content source through
 * StoreMediator. invoke picks the cast or regular JWT and shortens it unless the LOG_DRM_FAIL_FULL
 * flag is enabled. drmToContentSourceSentDataEntity then builds the ContentSourceSentData,
 * applying the same flag to the DRM token, and the result goes to storeLastContentSourceData.
 */
package ar.com.valrorel.prm.domain.useCase

import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentSourceSentData
import ar.com.valrorel.prm.data.remote.model.ContentSourceDrmResponseNested
import ar.com.valrorel.prm.domain.Utils

class SaveLastContentSourceDataUseCase(private val storeMediator: StoreMediator) {

    companion object {
        private const val AMOUNT_CHARACTERS_AUTHORIZATION = 17
    }

    /**
     * Returns null and stores nothing when drm is null; otherwise it returns the Unit from the
     * store call.
     */
    operator fun invoke(
        drm: ContentSourceDrmResponseNested?,
        contentUrl: String,
        isContentCast: Boolean = false
    ): Unit? =
        drm?.let { contentSourceDrmResponseNested ->
            storeMediator.storeLastContentSourceData(
                drmToContentSourceSentDataEntity(
                    drm = contentSourceDrmResponseNested,
                    authorizationBearer = if (isContentCast) {
                        // Cast playback reads PRM_JWT_CAST instead of PRM_JWT, and both reads pass
                        // an empty string as the default.
                        storeMediator.getString(
                            "PRM_JWT_CAST",
                            ""
                        )
                    } else {
                        storeMediator.getString(
                            "PRM_JWT",
                            ""
                        )
                    }
                        .let {
                            // With the flag off, the token goes through
                            // Utils.cutTokenToNCharacters with 17 as the length. The flag is read
                            // again separately for the DRM token below.
                            if (storeMediator.isFeatureFlagEnabled(
                                    "LOG_DRM_FAIL_FULL"
                                )
                            ) it else Utils.cutTokenToNCharacters(
                                it,
                                AMOUNT_CHARACTERS_AUTHORIZATION
                            )
                        },
                    contentUrl = contentUrl
                )
            )
        }

    /**
     * host reuses drm.url; a null tokenHeader is stored as an empty string.
     */
    private fun drmToContentSourceSentDataEntity(
        drm: ContentSourceDrmResponseNested,
        authorizationBearer: String,
        contentUrl: String
    ) = ContentSourceSentData(
        url = drm.url,
        host = drm.url,
        drmTokenHeader = drm.tokenHeader ?: "",
        drmToken = if (storeMediator.isFeatureFlagEnabled("LOG_DRM_FAIL_FULL")) {
            drm.token ?: ""
        } else {
            // A null DRM token is stored as an empty string whether or not the flag is enabled.
            drm.token?.let { Utils.cutTokenTo10Characters(it) } ?: ""
        },
        authorizationBearer = authorizationBearer,
        contentUrl = contentUrl
    )
}
