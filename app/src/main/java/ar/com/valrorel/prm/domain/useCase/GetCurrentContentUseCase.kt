/*
 * Resolves the playable source for a content id as a flow of Either results. It collects the DRM
 * source use case and, on success, stores the last id and type, rewrites the URL for cast, appends
 * a CDP key for TV channels, saves the DRM legacy data and emits the adjusted source. Any failure
 * is emitted as a fail value; when useSdk is set, it is first reported through the Youbora
 * mediator. Which log is used depends on whether the failing URL ends with "register".
 */
package ar.com.valrorel.prm.domain.useCase

import ar.com.valrorel.analytics.domain.ISendYouboraErrorUseCaseMediator
import ar.com.valrorel.cdp.domain.usecase.GetCDPKeyUseCase
import ar.com.valrorel.core.common.environment
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.prm.data.remote.model.ContentSourceDrmResponseNested
import ar.com.valrorel.prm.domain.entity.ContentSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

/**
 * Matched case-insensitively against the end of the failing URL, so ".../device/Register" counts
 * as a register error.
 */
private const val REGISTER = "register"

class GetCurrentContentUseCase(
    private val getContentSourceDrmUseCase: GetContentSourceDrmUseCase,
    private val getCDPKeyUseCase: GetCDPKeyUseCase,
    private val storeMediator: StoreMediator,
    private val sendYouboraErrorUseCaseMediator: ISendYouboraErrorUseCaseMediator,
    private val saveLastContentSourceDataUseCase: SaveLastContentSourceDataUseCase,
) {
    /**
     * An empty dashUrl means the contentUrl from the response is used as the base URL.
     */
    operator fun invoke(
        id: String,
        type: String,
        dashUrl: String = "",
        isContentCast: Boolean = false,
        useDrm: Boolean = false,
        useSdk: Boolean = false,
    ): Flow<Either<ContentSource, ErrorNetwork>> {
        return flow<Either<ContentSource, ErrorNetwork>> {
            getContentSourceDrmUseCase(type, id, useDrm, useSdk)
                .catch {
                    emit(
                        Either.fail(
                            ErrorNetwork(
                                body = it.message.orEmpty(),
                                cause = it.cause
                            )
                        )
                    )
                }
                .collect { dataEither ->
                    dataEither?.suspendFold(success = { data ->
                        val contentUrl = data.contentUrl
                        storeMediator.putString("LAST_CONTENT_SOURCE_ID", id)
                        storeMediator.putString("LAST_CONTENT_SOURCE_SOURCE", type)

                        val modifiedDashUrl = replaceDashEnc(
                            contentUrl = contentUrl,
                            dashUrl = dashUrl,
                            isContentCast = isContentCast,
                        )
                        setCdpKey(type, modifiedDashUrl)
                            .firstOrNull()
                            .orEmpty()
                            .let { currentDashUrl ->
                                saveLastContentSourceDataUseCase(
                                    drmLegacy = ContentSourceDrmResponseNested(
                                        accountId = data.drmLegacy.url,
                                        drmToken = data.drmLegacy.token,
                                        drmTokenHeader = data.drmLegacy.tokenHeader,
                                    ),
                                    dashUrl = data.contentUrl
                                )
                                // setCdpKey emits exactly one string, so orEmpty only covers a
                                // null from firstOrNull. The emitted source carries the adjusted
                                // URL, while the saved dashUrl stays the unmodified response URL.
                                emit(Either.success(data.copy(contentUrl = currentDashUrl)))
                            }
                    }, failure = { errorNetworkDrm ->
                        if (useSdk) {
                            // mnUrl is only read when useSdk is set; otherwise the failure is
                            // emitted without logging.
                            val isRegister =
                                errorNetworkDrm.mnUrl.endsWith(REGISTER, ignoreCase = true)
                            if (isRegister) {
                                sendYouboraErrorUseCaseMediator.sendLogRegisterError(
                                    errorNetworkDrm.statusCode,
                                    errorNetworkDrm.body
                                )
                            } else {
                                sendYouboraErrorUseCaseMediator.sendLogContentSourceError(
                                    errorNetworkDrm.statusCode,
                                    errorNetworkDrm.body
                                )
                            }
                        }

                        emit(Either.fail(errorNetworkDrm))
                    })
                }
        }
    }

    // For cast playback the environment is inserted after the first "/" of the path and http is forced to https
    private fun replaceDashEnc(
        contentUrl: String,
        dashUrl: String,
        isContentCast: Boolean,
    ): String {
        // A caller-supplied dashUrl takes precedence over the response's contentUrl.
        val currentDashUrl = if (dashUrl.isNotEmpty()) {
            dashUrl
        } else {
            contentUrl
        }
        return if (isContentCast) {
            // The first "/" after any scheme and host is used, and every "http:" is
            // replaced, not only the scheme.
            val schemeEnd = currentDashUrl.indexOf("://")
            val pathStart = currentDashUrl.indexOf('/', if (schemeEnd >= 0) schemeEnd + 3 else 0)
            (if (pathStart >= 0) {
                currentDashUrl.replaceRange(pathStart, pathStart + 1, "/$environment/")
            } else {
                currentDashUrl
            }).replace("http:", "https:")
        } else {
            currentDashUrl
        }
    }

    /**
     * The key is appended with no separator, only when it is non-empty and type is exactly
     * "TV_CHANNEL".
     */
    private fun setCdpKey(type: String, contentUrl: String): Flow<String> {
        return flow {
            var dashUrl = contentUrl
            // The key is read each time this flow is collected; invoke collects it once per
            // successful source.
            val cdpKey = getCDPKeyUseCase()
            if (cdpKey.isNotEmpty() && type == "TV_CHANNEL") dashUrl += cdpKey
            emit(dashUrl)
        }
    }
}
