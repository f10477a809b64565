/*
 * Maps a ContentModel's type, ignoring case, to the Content subclass for it, passing whether
 * parental control restricts the content's rating. Any type outside the listed aliases throws.
 */
package ar.com.midarix.attv.android.myminerva.dynamicStripe.models

import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import ar.com.midarix.attv.android.myminerva.utils.Utils
import java.util.Locale

/** Makes the stripe item of a content by its type, locked when the parental control restricts its rating. */
object ContentFactory {
    /**
     * Thrown for any type outside the listed aliases, including an empty one, so callers must
     * catch it or filter types first.
     */
    class UnknownTypeException(type: String) : Exception("Unknown content type: $type")

    fun create(contentModel: ContentModel, parentalControl: ParentalControl?): Content {
        /**
         * Judged from the content's rating id against the given control, which may be null.
         */
        val restricted = Utils.isRestrictedByParentalControl(parentalControl, contentModel.parentalLevel.ratingId)
        /**
         * Locale.ROOT keeps matching locale-independent. Under a Turkish locale, for example,
         * "EPISODE" would lowercase to a dotless "epısode" and match nothing.
         */
        return when (contentModel.type.lowercase(Locale.ROOT)) {
            "vod", "asset", "movie", "vod_movie" -> VodMovie(contentModel, restricted)
            "vod_series", "series", "season", "episode" -> VodSeries(contentModel, restricted)
            "tv_schedule" -> TvSchedule(contentModel, restricted)
            "tv_channel", "channel" -> TvChannel(contentModel, restricted)
            else -> throw UnknownTypeException(contentModel.type)
        }
    }
}
