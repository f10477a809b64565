package ar.com.valrorel.domain

/** The type and category of the video playing, which the audio and subtitle choice goes by. */
interface IVideoTypeAndCategoryRepository {
    fun setVideoType(type: String)
    fun setVideoCategory(category: String)
    fun getVideoType(): String
    fun getVideoCategory(): String
}
