package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.content.domain.repository.IContentRepository

/** A content by its id, over the content repository. */
class GetContentUseCase(private val contentRepository: IContentRepository)
