/*
 * Stores the playing video's type and category in the given VideoTypeAndCategory holder; each
 * getter returns the last value set, or an empty string before any set.
 */
package ar.com.valrorel.data

import ar.com.valrorel.data.local.VideoTypeAndCategory
import ar.com.valrorel.domain.IVideoTypeAndCategoryRepository

class IVideoTypeAndCategoryRepositoryImpl(private val videoTypeAndCategory: VideoTypeAndCategory) :
    IVideoTypeAndCategoryRepository {
    override fun setVideoType(type: String) {
        videoTypeAndCategory.videoType = type
    }

    override fun setVideoCategory(category: String) {
        videoTypeAndCategory.videoCategory = category
    }

    override fun getVideoType() = videoTypeAndCategory.videoType

    override fun getVideoCategory() = videoTypeAndCategory.videoCategory
}
