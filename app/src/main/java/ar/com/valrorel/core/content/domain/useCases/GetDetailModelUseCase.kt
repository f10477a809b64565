package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.content.domain.repository.IContentRepository

/** A content's detail model, over the content repository. */
class GetDetailModelUseCase(private val contentRepository: IContentRepository)
