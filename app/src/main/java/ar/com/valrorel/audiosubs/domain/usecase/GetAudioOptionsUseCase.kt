/*
 * Turns audio tracks, given as code-and-id pairs, into a flow of selectable language options. The
 * track codes go to GetSelectedAudioSubtitleUseCase. The first value of its successful pair is the
 * selected audio code, which marks the selected option once the Spanish track has been moved to
 * the front. Failures pass through as fail values, and the flow is returned inside a FlowWrapper
 * on an IO scope.
 */
package ar.com.valrorel.audiosubs.domain.usecase

import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.audiosubs.domain.entity.LanguageOption
import ar.com.valrorel.audiosubs.getLanguageLabel
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

class GetAudioOptionsUseCase(
    private val getAudioSubtitleSelectUseCase: GetSelectedAudioSubtitleUseCase,
) {

    /**
     * Each call builds a new scope with its own SupervisorJob on Dispatchers.IO, so separate calls
     * share no job.
     */
    operator fun invoke(
        audioOptions: List<Pair<String, String>>,
        patched: Boolean,
        contentType: ContentType,
        category: String,
    ): FlowWrapper<Either<List<LanguageOption>, ErrorNetwork>> {
        return FlowWrapper(
            scope = CoroutineScope(context = SupervisorJob() + Dispatchers.IO),
            flow = getAudioOptionsUseCase(
                audioOptions = audioOptions,
                patched = patched,
                contentType = contentType,
                category = category,
            )
        )
    }

    private fun getAudioOptionsUseCase(
        audioOptions: List<Pair<String, String>>,
        patched: Boolean,
        contentType: ContentType,
        category: String,
    ): Flow<Either<List<LanguageOption>, ErrorNetwork>> = getAudioSubtitleSelectUseCase(
        audioTracks = audioOptions.map { it.first },
        contentType = contentType,
        category = category,
    ).subscribeAndroid().transform {
        // A null item from the upstream flow emits nothing, while success and fail each emit one
        // Either.
        it?.suspendFold(success = { pair ->
            val listWithEsFirst = audioOptions.toMutableList()
            listWithEsFirst.firstOrNull { it.first == "es" }?.let { esOption ->
                listWithEsFirst.remove(esOption)
                // Only the first "es" entry moves to index 0, and the other entries keep their
                // order, so [("en","1"),("es","2")] becomes [("es","2"),("en","1")].
                listWithEsFirst.add(0, esOption)
            }
            listWithEsFirst.map {
                // Audio tracks with an undefined language are shown as Spanish
                if (it.first == "und") {
                    LanguageOption(
                        language = getLanguageLabel("es"),
                        id = it.second,
                        languageCode = it.first,
                        selected = pair.first == "es",
                        type = LanguageOption.Type.AUDIO
                    )
                } else if (patched && it.first == "en") {
                    // When patched is true, the "en" track gets a fixed label but keeps its "en"
                    // code, and it is selected only when the selected code is "en".
                    LanguageOption(
                        language = "Español descriptivo",
                        id = it.second,
                        languageCode = it.first,
                        selected = pair.first == "en",
                        type = LanguageOption.Type.AUDIO
                    )
                } else {
                    // Every other track is labelled by getLanguageLabel and is selected when its
                    // code equals the selected code.
                    LanguageOption(
                        language = getLanguageLabel(it.first),
                        id = it.second,
                        languageCode = it.first,
                        selected = pair.first == it.first,
                        type = LanguageOption.Type.AUDIO
                    )
                }
            }.let {
                emit(Either.success(it))
            }
        }, fail = {
            emit(Either.fail(it))
        })
    }
}
