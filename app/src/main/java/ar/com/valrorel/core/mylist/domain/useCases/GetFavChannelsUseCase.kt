/*
 * Looks up the user's "CHANNEL" favorites label, then streams that label's channel list, with each
 * successful item encoded as a JSON string and every failure turned into an ErrorNetwork. Before
 * any repository call, getFavChannels writes a fresh request id into Settings under
 * "x-request-id". invoke pairs the resulting flow with a new Main-dispatcher supervisor scope
 * inside a FlowWrapper.
 */
package ar.com.valrorel.core.mylist.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.mylist.domain.IMyListRepository
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

class GetFavChannelsUseCase(
    private val myListRepository: IMyListRepository
) {
    suspend operator fun invoke(): FlowWrapper<Either<String, ErrorNetwork>> {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        return FlowWrapper(
            scope,
            getFavChannels()
        )
    }

    private suspend fun getFavChannels(): Flow<Either<String, ErrorNetwork>> {
        val settings = Settings()
        settings.putString("x-request-id", buildXRequestID())
        // Only the first emission of the label flow is used; an empty flow yields null, which
        // falls through to the else branch.
        return myListRepository.getFavoritesLabels("CHANNEL").firstOrNull().let {
            when (it) {
                is Either.Success -> {
                    // The label's id selects which list's channels are fetched.
                    val labelId = it.value.id
                    // Channel contents are handed on as a JSON string
                    myListRepository.getMyListChannels(labelId)
                        .transform {
                            when (it) {
                                is Either.Success -> {
                                    emit(Either.Success(Json.encodeToJsonElement(it.value).toString()))
                                }

                                is Either.Fail -> {
                                    // A null failure payload becomes a default ErrorNetwork(), not
                                    // the "unknown error" one used elsewhere.
                                    emit(Either.Fail(it.value ?: ErrorNetwork()))
                                }

                                else -> {
                                    emit(Either.Fail(ErrorNetwork("unknown error")))
                                }
                            }
                        }
                }

                is Either.Fail -> {
                    // Wrapped in a one-item flow so the function returns a Flow even when the
                    // label lookup fails.
                    flow { emit(Either.Fail(it.value ?: ErrorNetwork("unknown error"))) }
                }

                else -> {
                    flow { emit(Either.Fail(ErrorNetwork("unknown error"))) }
                }
            }
        }
    }
}
