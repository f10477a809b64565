/*
 * Passes a video type to the type and category repository and returns whatever its setter returns.
 */
package ar.com.valrorel.domain.usecase

import ar.com.valrorel.domain.IVideoTypeAndCategoryRepository

class SetVideoTypeUseCase(private val iVideoTypeAndCategoryRepository: IVideoTypeAndCategoryRepository) {
    operator fun invoke(type: String) = iVideoTypeAndCategoryRepository.setVideoType(type)
}
