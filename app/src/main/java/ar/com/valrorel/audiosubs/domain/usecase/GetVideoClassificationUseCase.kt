/*
 * Turns a raw content type string and a category string into a ContentClassification. The type is
 * picked by substring checks, and the category is resolved against the category groups that the
 * repository returns on each call. An all-digit category is matched by id against those groups in
 * a fixed order. Any other category is matched by keyword. The second invoke overload skips type
 * parsing when the ContentType is already known.
 */
package ar.com.valrorel.audiosubs.domain.usecase

import ar.com.valrorel.audiosubs.domain.IAudioSubtitleClassificationRepository
import ar.com.valrorel.audiosubs.domain.entity.ContentCategory
import ar.com.valrorel.audiosubs.domain.entity.ContentClassification
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.audiosubs.domain.entity.VideoTypeCategory

class GetVideoClassificationUseCase(private val iAudioSubtitleClassificationRepository: IAudioSubtitleClassificationRepository) {
    companion object {
        const val VOD_TYPE = "vod"
        const val LIVE_TYPE = "live"

        const val RECORDING_TYPE = "/nPVR/"

        const val CATEGORY_KIDS = "Infantil"
    }

    operator fun invoke(type: String, category: String): ContentClassification {
        val contentCategory = getContentCategory(category)
        val contentType =
            when {
                // "vod" is tested before "live" and both tests are case-sensitive, so "vod-live"
                // yields Vod and "VOD" falls through to Live.
                type.contains(VOD_TYPE) -> ContentType.Vod
                type.contains(LIVE_TYPE) -> ContentType.Live
                // The recording branch and the else branch both give Live, so every type string
                // that doesn't contain "vod" ends up Live.
                type.contains(RECORDING_TYPE, ignoreCase = true) -> ContentType.Live
                else -> ContentType.Live
            }
        return ContentClassification(category = contentCategory, type = contentType)
    }

    /**
     * Takes the ContentType as given, and only the category goes through lookup.
     */
    operator fun invoke(type: ContentType, category: String): ContentClassification {
        val contentCategory = getContentCategory(category)
        return ContentClassification(category = contentCategory, type = type)
    }

    private fun getContentCategory(category: String): ContentCategory {
        // The groups are fetched again on every classification, so changes in the repository apply
        // to the next call.
        val categories = iAudioSubtitleClassificationRepository.getAudioSubtitleCategories()
        // An empty string isn't numeric, so it takes the keyword branch and becomes NonKids. An
        // all-digit string beyond Long's range makes toLong throw NumberFormatException.
        return if (category.isNumeric()) {
            val numericCategory = category.toLong()
            // The first matching group wins. An id listed in both sports and kids gives Sports,
            // and an id found in no group falls back to GeneralInfo.
            when {
                categories.sports.contains(numericCategory) -> ContentCategory.Sports(categories.sports.category)
                categories.cinema.contains(numericCategory) -> ContentCategory.Cinema(categories.cinema.category)
                categories.broadcast.contains(numericCategory) -> ContentCategory.Broadcast(
                    categories.broadcast.category,
                )
                categories.news.contains(numericCategory) -> ContentCategory.News(categories.news.category)
                categories.series.contains(numericCategory) -> ContentCategory.Series(categories.series.category)
                categories.kids.contains(numericCategory) -> ContentCategory.Kids(categories.kids.category)
                categories.generalInfo.contains(numericCategory) -> ContentCategory.GeneralInfo(categories.generalInfo.category)
                categories.documentaries.contains(
                    numericCategory,
                )
                -> ContentCategory.Documentaries(categories.documentaries.category)
                categories.lifeStyle.contains(
                    numericCategory,
                )
                -> ContentCategory.LifeStyle(categories.lifeStyle.category)
                categories.varieties.contains(
                    numericCategory,
                )
                -> ContentCategory.Varieties(categories.varieties.category)
                categories.music.contains(
                    numericCategory,
                )
                -> ContentCategory.Music(categories.music.category)
                categories.international.contains(
                    numericCategory,
                )
                -> ContentCategory.International(categories.international.category)
                categories.local.contains(
                    numericCategory,
                )
                -> ContentCategory.Local(categories.local.category)
                else -> ContentCategory.GeneralInfo(categories.generalInfo.category)
            }
        } else {
            // This is a case-insensitive substring test, so "Cine infantil" becomes Kids with the
            // kids group's label. Anything else becomes NonKids, which carries no repository
            // label.
            if (category.contains(
                    CATEGORY_KIDS,
                    ignoreCase = true,
                )
            ) {
                ContentCategory.Kids(categories.kids.category)
            } else {
                ContentCategory.NonKids()
            }
        }
    }

    /**
     * all returns true on an empty string, so isNotEmpty keeps "" from counting as numeric.
     */
    private fun String.isNumeric(): Boolean = all { it.isDigit() } && isNotEmpty()
}
