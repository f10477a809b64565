/*
 * Produces a flow holding one content source for playback, either with DRM data assembled from
 * several use cases or taken straight from the repository. When both DRM and SDK are requested, it
 * chains the repository's content source, the registration info and the customer, copying fields
 * from each into one DRM value. That value is stored as the current content DRM and attached to
 * the returned source. Otherwise the repository flow passes through, and the legacy DRM of each
 * successful item is stored. Both paths write a fresh request id to Settings first.
 */
package ar.com.valrorel.prm.domain.useCase

import ar.com.valrorel.core.accounts.domain.useCases.GetCustomerUseCases
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.Either.Companion.success
import ar.com.valrorel.core.common.utils.Either.Success
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.domain.useCases.GetPurchaseProofUseCase
import ar.com.valrorel.core.content.domain.useCases.SetCurrentContentDrm
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.valrorel.prm.domain.entity.ContentSource
import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

class GetContentSourceDrmUseCase(
    private val prmRepository: PrmRepository,
    private val prmRegisterInfoUseCase: GetRegisterInfoUseCase,
    private val getCustomerUseCases: GetCustomerUseCases,
    private val getPurchaseProofUseCase: GetPurchaseProofUseCase,
    private val setCurrentContentDrm: SetCurrentContentDrm
) {
    operator fun invoke(
        type: String,
        id: String,
        useDrm: Boolean,
        useSdk: Boolean
    ): Flow<Either<ContentSource, ErrorNetwork>> {
        return if (useDrm && useSdk)
            flow {
                // The id is written and then read back, so the DRM carries the same id stored for
                // this request.
                Settings().putString("x-request-id", buildXRequestID())

                var drm = ContentSource.DRM(
                    xRequestId = Settings().getString(
                        "x-request-id",
                        buildXRequestID()
                    )
                )

                // "VOD".lowercase() is "vod", so this matches only "vod" or exactly "ASSET"; "VOD"
                // does not match.
                if (type == "VOD".lowercase() || type == "ASSET") {
                    drm = drm.copy(
                        purchaseProof = getPurchaseProofUseCase()
                    )
                }
                // Each lookup runs inside the previous carryOn lambda, so it starts only from the
                // previous step's value, and drm gains fields in order.
                emit(
                    prmRepository.getContentSource(type, id, useSdk).firstOrNull()?.carryOn { cs ->
                        drm = drm.copy(
                            playbackSessionId = cs.playbackSessionId,
                            encryption = cs.encryption
                        )
                        prmRegisterInfoUseCase().subscribeAndroid().firstOrNull()?.carryOn { ri ->
                            drm = drm.copy(
                                prmSessionToken = ri.prmSessionToken,
                                deviceInfoToken = ri.deviceInfoToken,
                                drmProxyUrl = ri.drmProxyUrl
                            )
                            getCustomerUseCases().firstOrNull()?.carryOn { ct ->
                                drm = drm.copy(
                                    packages = ct.token.packages,
                                    services = ct.token.services
                                )
                                drm.either(cs)
                            }
                        }
                    }
                )
            }
        else {
            Settings().putString("x-request-id", buildXRequestID())
            prmRepository.getContentSource(type, id, useSdk).onEach {
                // Only Success items update the stored DRM; other items pass through unchanged.
                if (it is Success) {
                    setCurrentContentDrm(it.value.drmLegacy.toDRM())
                }
            }
        }
    }

    /**
     * Stores this DRM as current before wrapping, so every result built here has also set the
     * current content DRM.
     */
    private fun ContentSource.DRM.either(cs: ContentSource): Either<ContentSource, ErrorNetwork> {
        setCurrentContentDrm(this.toDRM())
        return success(
            cs.copy(
                drm = this
            )
        )
    }
}
