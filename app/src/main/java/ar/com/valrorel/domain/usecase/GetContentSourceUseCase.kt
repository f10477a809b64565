package ar.com.valrorel.domain.usecase

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.valrorel.prm.domain.entity.ContentSource
import kotlinx.coroutines.flow.Flow

/** The PRM content source (stream address, protocol, DRM) of a content by its id and type, through the SDK. */
class GetContentSourceUseCase(private val prmRepository: PrmRepository) {
    operator fun invoke(id: String, type: String): Flow<Either<ContentSource, ErrorNetwork>> =
        prmRepository.getContentSource(type, id, useSdk = true)
}
