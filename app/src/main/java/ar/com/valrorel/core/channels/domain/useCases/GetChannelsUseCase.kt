/*
 * Loads the channel list, with or without adult channels, and emits it as a JSON array string.
 * When the SDK platform is M11, it first adds square image paths to each channel. As in the
 * content use case, invoke gives the cold flow to a FlowWrapper on a fresh main-thread scope with
 * a SupervisorJob. A new request id is saved to Settings as soon as invoke runs, and Fail results
 * are re-emitted as received.
 */
package ar.com.valrorel.core.channels.domain.useCases

import ar.com.valrorel.core.channels.domain.IChannelsRepository
import ar.com.valrorel.core.channels.domain.models.ChannelModel
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.content.buildM11ImagePath
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class GetChannelsUseCase(
    private val iChannelsRepository: IChannelsRepository,
    val getSDKPlatformUseCase: GetSDKPlatformUseCase
) {

    operator fun invoke(showAdultContent: Boolean): FlowWrapper<Either<String, ErrorNetwork>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            getChannels(showAdultContent)
        )
    }

    private fun getChannels(showAdultContent: Boolean): Flow<Either<String, ErrorNetwork>> {
        Settings().apply {
            putString("x-request-id", buildXRequestID())
        }
        return iChannelsRepository.getChannels(showAdultContent).let { data ->
            flow {
                data.collect { value ->
                    when (value) {
                        is Either.Success -> {
                            // M11 platform needs square channel images
                            if (getSDKPlatformUseCase() == SDKPlatform.M11) {
                                // The platform is checked anew for every Success. The models are
                                // changed in place rather than copied before they are serialized.
                                value.value.forEach {
                                    // A channel with a null id still gets a path, built from an
                                    // empty id.
                                    it.imageUrlM11 = buildM11ImagePath(
                                        it.id.orEmpty(),
                                        "Square",
                                        true,
                                        null,
                                        null
                                    )
                                }
                            }
                            // Unlike the content use case, this list is serialized flat, so two
                            // channels give [{...},{...}].
                            emit(
                                Either.Success(
                                    Json.encodeToJsonElement(
                                        ListSerializer(ChannelModel.serializer()),
                                        value.value
                                    ).toString()
                                )
                            )
                        }
                        is Either.Fail -> {
                            emit(value)
                        }
                    }
                }
            }
        }
    }

}
