/*
 * Converts a live TV feed that Gson has parsed into nested data classes into the list model used
 * for display. toStripeBulkAPI walks each favorite item, copies its images, playback resources and
 * parental level into their ContentModel counterparts, and wraps the results with the feed id and
 * a live TV flag.
 */
package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *Data class to read and parse live tv feed returned by stripe
 */
data class StripeLiveTvAPI(
    @SerializedName("id")  val id: String,
    @SerializedName("contents")  val content: Content?) : Serializable{
    /**
     * Holds the favorite items; when contents is null, toStripeBulkAPI returns an empty content
     * list.
     */
    data class Content(@SerializedName("favoriteContent") var favoriteContent: List<FavoriteContent> = emptyList())
    /**
     * One live channel entry; images has no default, so Kotlin callers must pass it, and null
     * gives the converted model an empty image list.
     */
    data class FavoriteContent(
        @SerializedName("uri") val uri: String = "",
        @SerializedName("contentId") val contentId: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("contentType") val contentType: String = "",
        @SerializedName("playbackResources")
        val playbackResources: PlaybackResources = PlaybackResources(),
        @SerializedName("hd") val hd: Boolean = false,
        @SerializedName("parentalLevel") val parentalLevel: ParentalLevel? = null,
        @SerializedName("images") val images: Image?,
        @SerializedName("subscribed") var subscribed: Boolean = false
    )
    /**
     * Wraps the list of stream entries for an item; an empty list yields no resources in the
     * model.
     */
    data class PlaybackResources(
        @SerializedName("resource") val resource: List<Resource> = emptyList()
    )

    /**
     * protocol and url are var, so they can be reassigned after parsing.
     */
    data class Resource(
        @SerializedName("protocol") var protocol: String = "",
        @SerializedName("encryption") val encryption: String = "",
        @SerializedName("url") var url: String = ""
    )

    data class ParentalLevel(
        @SerializedName("restricted") val restricted: Boolean = false,
        @SerializedName("rating") val rating: String = "",
        @SerializedName("ratingId") val ratingId: Int = 0,
        @SerializedName("ratingType") val ratingType: String ="",
        @SerializedName("suggestiveDialog") val suggestiveDialog: Boolean = false,
        @SerializedName("language") val language: Boolean = false,
        @SerializedName("sexRating") val sexRating: Boolean = false,
        @SerializedName("violence") val violence: Boolean = false,
        @SerializedName("fantasyViolence") val fantasyViolence: Boolean = false
    )

    /**
     * Holds every image variant supplied for one item.
     */
    data class Image(
        @SerializedName("image")
        val image: List<ImageResource> = emptyList()
    )
    /**
     * Each image address is split into a prefix and a suffix, and both are passed on unchanged.
     */
    data class ImageResource(
        @SerializedName("URLprefix") val urlPrefix: String = "",
        @SerializedName("URLsuffix") val urlSuffix: String = "",
        @SerializedName("format") val format: String = "",
        @SerializedName("orientation") val orientation: String = "",
        @SerializedName("imageSource") val imageSource: String = "",
        @SerializedName("usage") val usage: String = ""
    )

    /**
     * this function prepares the models to be put on the list display
     */
    fun toStripeBulkAPI(): StripeBulkAPI {
        // Collects one ContentModel per favorite, in feed order.
        val models = ArrayList<ContentModel>()
        this.content?.favoriteContent?.let {
            for(favorite in it){
                val images = mutableListOf<ContentModel.Image>()
                // Arguments are positional in the order prefix, suffix, orientation, usage,
                // imageSource, format, which differs from this class's field order, so any change
                // to either constructor must keep the positions aligned.
                favorite.images?.let { image ->
                    image.image.forEach{ imageRes ->
                        images += ContentModel.Image(imageRes.urlPrefix, imageRes.urlSuffix, imageRes.orientation, imageRes.usage, imageRes.imageSource, imageRes.format)
                    }
                }
                val resources = mutableListOf<ContentModel.Resource>()
                favorite.playbackResources.resource.let { playbackResources ->
                    playbackResources.forEach {
                        resources += ContentModel.Resource(it.protocol, it.encryption, it.url)
                    }
                }
                // A missing parental level falls back to ContentModel.ParentalLevel() defaults
                // instead of null, so every model carries one.
                val parentalRes = favorite.parentalLevel?.let { parentalLevel ->
                    ContentModel.ParentalLevel(parentalLevel.restricted, parentalLevel.rating, parentalLevel.ratingId, parentalLevel.ratingType, parentalLevel.suggestiveDialog, parentalLevel.language,
                        parentalLevel.sexRating, parentalLevel.violence, parentalLevel.fantasyViolence)
                } ?: run {
                    ContentModel.ParentalLevel()
                }
                // contentId becomes the model id; subscribed is not carried into the model.
                models += ContentModel(id = favorite.contentId, uri = favorite.uri, title = favorite.title, images = images, parentalLevel = parentalRes,
                    type = favorite.contentType, playbackResources = resources, hd = favorite.hd)
            }
        }
        // The feed id becomes channelName, and isLiveTv marks these models as live TV.
        return StripeBulkAPI(content = models, channelName = this.id, isLiveTv = true)
    }
}
