package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.valrorel.core.content.domain.useCases.GetContentUseCase

/** An episode's play data: the content play data of the episode looked up by the content use case. */
class GetEpisodePlayDataUseCase(
    private val getContentPlayDataUseCase: GetContentPlayDataUseCase,
    private val getContentUseCase: GetContentUseCase,
)
