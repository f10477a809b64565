/*
 * Builds the subtitle choices for a content item from (language code, track id) pairs and marks
 * the one that GetSelectedAudioSubtitleUseCase reports as selected. Each result from that lookup
 * becomes a list of LanguageOption entries: Spanish is moved first, an "und" track gets a fixed
 * descriptive label, and a final "off" entry is appended. Lookup failures are passed on as
 * Either.fail. The public invoke wraps the resulting cold flow in a FlowWrapper that has its own
 * IO scope.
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
import kotlinx.coroutines.flow.flow

/**
 * UseCase unificado para obtener opciones de subtítulos con idioma seleccionado.
 */
class GetSubtitleOptionsUseCase(
    private val getSelectedAudioSubtitleUseCase: GetSelectedAudioSubtitleUseCase
) {
    /**
     * Each call builds a new scope with a SupervisorJob on Dispatchers.IO and hands it to
     * FlowWrapper together with the flow.
     */
    operator fun invoke(
        subtitleOptions: List<Pair<String, String>>,
        contentType: ContentType,
        category: String
    ): FlowWrapper<Either<List<LanguageOption>, ErrorNetwork>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            getSubtitleOptionsUseCase(subtitleOptions, contentType, category)
        )
    }

    private fun getSubtitleOptionsUseCase(
        subtitleOptions: List<Pair<String, String>>,
        contentType: ContentType,
        category: String
    ): Flow<Either<List<LanguageOption>, ErrorNetwork>> {
        // Obtener opciones de subtítulos + idioma seleccionado
        val subtitleOnlyList = subtitleOptions.map { it.first }
        // Only the language codes go to the lookup, plus "off", which is also the language code of
        // the Desactivado entry added at the end.
        val allOptions = subtitleOnlyList.toMutableList()
        allOptions.add("off")

        // subscribeAndroid runs as soon as getSubtitleOptionsUseCase is called, before the
        // returned flow is ever collected.
        val getSelectedAudioFlow = getSelectedAudioSubtitleUseCase(
            subTracks = allOptions,
            contentType = contentType,
            category = category
        ).subscribeAndroid()

        return flow {
            // Each emission from the lookup rebuilds the whole list, and a null result is skipped
            // without emitting anything.
            getSelectedAudioFlow.collect { selectedResult ->
                selectedResult?.suspendFold(
                    success = { (_, selectedLang) ->
                        // Reordenar español primero
                        val orderedList = subtitleOptions.toMutableList()
                        val spanish = orderedList.find { it.first == "es" }
                        if (spanish != null) {
                            // Only the first "es" pair is moved, so [("en","t1"),("es","t2")]
                            // yields es, en and then off.
                            orderedList.remove(spanish)
                            orderedList.add(0, spanish)
                        }

                        val options = mutableListOf<LanguageOption>()

                        for ((lang, trackId) in orderedList) {
                            // An "und" track is matched against selectedLang like any other code,
                            // but it gets a fixed label instead of getLanguageLabel.
                            if (lang == "und") {
                                options.add(LanguageOption(
                                    language = "Español descriptivo",
                                    id = trackId,
                                    languageCode = lang,
                                    selected = selectedLang == "und",
                                    type = LanguageOption.Type.SUBTITLE
                                ))
                            } else {
                                options.add(LanguageOption(
                                    language = getLanguageLabel(lang),
                                    id = trackId,
                                    languageCode = lang,
                                    selected = selectedLang == lang,
                                    type = LanguageOption.Type.SUBTITLE
                                ))
                            }
                        }

                        // Agregar opción "Desactivado"
                        options.add(LanguageOption(
                            language = "Desactivado",
                            languageCode = "off",
                            selected = selectedLang == "off",
                            type = LanguageOption.Type.SUBTITLE
                        ))

                        emit(Either.success(options))
                    },
                    fail = { error ->
                        emit(Either.fail(error))
                    }
                )
            }
        }
    }
}
