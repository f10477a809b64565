/*
 * Holds a deserialized binge-watching response and turns its first content entry into either a
 * BingeWatching domain object or an ISlot. Both converters read only the first entry in content.
 * The consecutive flags are kept on the object, but neither converter reads them.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.BingeWatching
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import kotlinx.serialization.Serializable

@Serializable
class BingeWatchingResponseData(
    val consecutive: Consecutive? = Consecutive(),
    val content: ArrayList<ContentDataResponse> = ArrayList()
) {

    @Serializable
    class Consecutive(
        val isConsecutive: Boolean = false,
        val isPreviousMissed: Boolean = false,
    )

    fun toBingeWatchingEntity(): BingeWatching {
        /**
         * first() throws NoSuchElementException when content is empty, so callers need at least
         * one entry; any later entries are ignored.
         */
        val response = content.first()
        /**
         * Null id, type and asset fields fall back to empty strings instead of failing.
         */
        val contentId = response.contentId.orEmpty()
        val contentType = response.contentType.orEmpty()
        val assetType = response.assetType.orEmpty()
        // Null image entries become an image with empty fields
        val imageList = response.images?.imageDataResponse?.toList()?.map {
            it?.let { image ->
                BingeWatching.Image(
                    URLsuffix = image.URLsuffix.orEmpty(),
                    format = image.format.orEmpty(),
                    imageSource = image.imageSource.orEmpty(),
                    URLprefix = image.URLprefix.orEmpty(),
                    orientation = image.orientation.orEmpty(),
                    usage = image.usage.orEmpty()
                )
            } ?: BingeWatching.Image("", "", "", "", "", "")
        } ?: emptyList()

        return BingeWatching(
            contentId = contentId,
            contentType = contentType,
            assetType = assetType,
            images = imageList
        )
    }


    fun toISlot(): ISlot {
        val response = content.first()
        // Uppercasing makes the match case-insensitive, e.g. "vod" becomes "VOD" and maps to a
        // movie; a null type becomes "" and ends in the exception.
        val contentTypeEnum = response.contentType?.uppercase() ?: ""

        return when {
            // A non-empty seriesId is checked first, so it yields a series even when contentType
            // says "TV_CHANNEL".
            !response.seriesId.isNullOrEmpty() -> response.toSeries()
            contentTypeEnum == "ASSET" && response.seriesId.isNullOrEmpty() -> response.toMovie()
            else -> when (contentTypeEnum) {
                "TV_SCHEDULE" -> response.toLiveTv()
                "TV_CHANNEL" -> response.toChannel()
                "VOD", "MOVIE" -> response.toMovie()
                "VOD_SERIES" -> response.toSeries()
                else -> throw IllegalArgumentException("Unknown content type")
            }
        }
    }

}
