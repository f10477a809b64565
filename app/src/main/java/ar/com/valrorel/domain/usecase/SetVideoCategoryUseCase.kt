/*
 * Passes a video category to the type and category repository and returns whatever its setter
 * returns.
 */
package ar.com.valrorel.domain.usecase

import ar.com.valrorel.domain.IVideoTypeAndCategoryRepository

class SetVideoCategoryUseCase(private val iVideoTypeAndCategoryRepository: IVideoTypeAndCategoryRepository) {
    operator fun invoke(category: String) = iVideoTypeAndCategoryRepository.setVideoCategory(category)
}
