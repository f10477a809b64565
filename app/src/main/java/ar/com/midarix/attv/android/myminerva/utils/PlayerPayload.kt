package ar.com.midarix.attv.android.myminerva.utils

import android.content.Context
import android.content.Intent
import ar.com.midarix.attv.android.myminerva.models.ContentModel
import ar.com.midarix.attv.android.myminerva.models.ContentSourceModel.ContentSourceDrm
import ar.com.midarix.attv.android.myminerva.models.cast.ContentModelCast
import ar.com.midarix.attv.android.myminerva.valsaFen.view.ValsaFenActivity

/**
 * Everything the player screen needs for one playback. It is normally created through Builder,
 * which also stores a JSON copy in the intent. Most fields are mutable vars, but highlightUrl,
 * isHighlight and protocol are fixed once built.
 */
class PlayerPayload(
    // The intent carries the payload's JSON; it is not part of that JSON itself.
    @Transient val intent: Intent?,
    var contentId: String,
    var channelId: String,
    var resourceId: String,
    var programId: String,
    var url: String,
    var drmProxyInfo: ContentSourceDrm? = null,
    var contentType: String,
    var title: String,
    var endTime: Long,
    var startTime: Long,
    var duration: Long,
    var endCreditsDuration: Int,
    var bookmarkPosition: Int,
    var contentModelCast: ContentModelCast,
    var serieId: String,
    var serieContentType: String,
    var serieUri: String,
    var episodeTitle: String,
    var episodeNumber: Int,
    var seasonNumber: Int,
    var seasonId: String,
    var seasonUri: String,
    var downloadId: String,
    var isLive: Boolean,
    var isRestart: Boolean,
    var isNdvr: Boolean,
    var isCatchUp: Boolean,
    var type: String,
    var description: String,
    var purchased: Boolean,
    var price: Float,
    var isComingFromMyContent: Boolean,
    var isComingFromDownloads: Boolean,
    var jumpPoints: List<ContentModel.JumpPoints>,
    val highlightUrl: String? = null,
    val isHighlight: Boolean = false,
    val protocol: String? = null,
    var channelName: String,
    var uri: String,
    var genre: String
) {

    /**
     * No-argument constructor. Every field gets the same empty value the Builder defaults to:
     * blank strings, zeros, false, an empty list and a new ContentModelCast. The difference is
     * that intent is always null here, so nothing is attached anywhere.
     */
    constructor() : this(
        null,
        "",
        "",
        "",
        "",
        "",
        null,
        "",
        "",
        0,
        0,
        0,
        0,
        0,
        ContentModelCast(),
        "",
        "",
        "",
        "",
        0,
        0,
        "",
        "",
        "",
        false,
        false,
        false,
        false,
        "",
        "",
        false,
        0f,
        false,
        false,
        emptyList(),
        null,
        false,
        null,
        "",
        "",
        ""
    )

    val contentUrl get() = url.replace("http:", "https:")

    /**
     * The intent default is computed once, from the context passed to this constructor, and
     * targets ValsaFenActivity. With no context, intent stays null unless it is assigned
     * directly. Setting context afterwards does not create one. Unset fields keep the empty
     * defaults shown here, which match the no-argument constructor.
     */
    data class Builder(
        var context: Context? = null,
        var intent: Intent? = context?.let { Intent(it, ValsaFenActivity::class.java) },
        var contentId: String = "",
        var channelId: String = "",
        var resourceId: String = "",
        var programId: String = "",
        var url: String = "",
        var drmProxyInfo: ContentSourceDrm? = null,
        var contentType: String = "",
        var title: String = "",
        var endTime: Long = 0,
        var startTime: Long = 0,
        var duration: Long = 0,
        var endCreditsDuration: Int = 0,
        var bookmarkPosition: Int = 0,
        var contentModelCast: ContentModelCast = ContentModelCast(),
        var serieId: String = "",
        var serieContentType: String = "",
        var serieUri: String = "",
        var episodeTitle: String = "",
        var episodeNumber: Int = 0,
        var seasonNumber: Int = 0,
        var seasonId: String = "",
        var seasonUri: String = "",
        var downloadId: String = "",
        var isLive: Boolean = false,
        var isRestart: Boolean = false,
        var isNdvr: Boolean = false,
        var isCatchUp: Boolean = false,
        var type: String = "",
        var description: String = "",
        var purchased: Boolean = false,
        var price: Float = 0f,
        var isComingFromMyContent: Boolean = false,
        var isComingFromDownloads: Boolean = false,
        var jumpPoints: List<ContentModel.JumpPoints> = emptyList(),
        var highlightUrl: String? = null,
        var isHighlight: Boolean = false,
        var protocol: String? = null,
        var channelName: String = "",
        var uri: String = "",
        var genre: String = ""
    ) {

        /**
         * Set content id
         */
        fun contentId(contentId: String) = apply { this@Builder.contentId = contentId }
        /**
         * Set channel id
         */
        fun channelId(channelId: String) = apply { this@Builder.channelId = channelId }

        /**
         * Set channel name
         */
        fun channelName(channelName: String) = apply { this@Builder.channelName = channelName }

        /**
         * Set resource player id
         */
        fun resourceId(resourceId: String) = apply { this@Builder.resourceId = resourceId }

        /**
         * Set resource program id
         */
        fun programId(programId: String) = apply { this@Builder.programId = programId }

        /**
         * Set url source
         * @param url of the content
         */
        fun url(url: String) = apply { this@Builder.url = url }

        /**
         * Set drm info
         * @param info
         */
        fun drmInfo(info: ContentSourceDrm?) = apply { this@Builder.drmProxyInfo = info }

        /**
         * Set content type
         */
        fun contentType(contentType: String) = apply { this@Builder.contentType = contentType }

        /**
         * Set content title
         * @param title of the content
         */
        fun title(title: String) = apply { this@Builder.title = title }

        /**
         * Set restart flag
         * @param isRestart if is start over
         */
        fun title(isRestart: Boolean) = apply { this@Builder.isRestart = isRestart }

        /**
         * Set content end time
         */
        fun endTime(endTime: Long) = apply { this@Builder.endTime = endTime }

        /**
         * Set content start time
         */
        fun startTime(startTime: Long) = apply { this@Builder.startTime = startTime }

        /**
         * Set content duration
         */
        fun duration(duration: Long) = apply { this@Builder.duration = duration }

        /**
         * Set credit duration
         * @param endCreditsDuration (credits)
         */
        fun endCreditsDuration(endCreditsDuration: Int) =
            apply { this@Builder.endCreditsDuration = endCreditsDuration }

        /**
         * Set bookmark position
         */
        fun bookmarkPosition(bookmarkPosition: Int) =
            apply { this@Builder.bookmarkPosition = bookmarkPosition }

        /**
         * Set [ContentModelCast]
         * @param contentModelCast content in content model cast type
         */
        fun contentModelCast(contentModelCast: ContentModelCast) =
            apply { this@Builder.contentModelCast = contentModelCast }

        /**
         * Set serie id
         * @param serieId (series)
         */
        fun serieId(serieId: String) = apply { this@Builder.serieId = serieId }

        /**
         * Set serie content type
         * @param serieContentType contentType of serie
         */
        fun serieContentType(serieContentType: String) =
            apply { this@Builder.serieContentType = serieContentType }

        /**
         * Set serie uri
         * @param serieUri uri of the serie
         */
        fun serieUri(serieUri: String) = apply { this@Builder.serieUri = serieUri }

        /**
         * Set episode title
         * @param episodeTitle episode title of the serie
         */
        fun episodeTitle(episodeTitle: String) = apply { this@Builder.episodeTitle = episodeTitle }

        /**
         * Set episode number
         * @param episodeNumber episode number of the serie
         */
        fun episodeNumber(episodeNumber: Int) = apply { this@Builder.episodeNumber = episodeNumber }

        /**
         * Set season number
         * @param seasonNumber season number of the serie
         */
        fun seasonNumber(seasonNumber: Int) = apply { this@Builder.seasonNumber = seasonNumber }

        /**
         * Set season id
         * @param seasonId season id of the serie
         */
        fun seasonId(seasonId: String) = apply { this@Builder.seasonId = seasonId }

        /**
         * Set download id
         */
        fun downloadId(downloadId: String) = apply { this@Builder.downloadId = downloadId }

        /**
         * Set is live content(stream)
         */
        fun isLive(isLive: Boolean) = apply { this@Builder.isLive = isLive }

        /**
         * Set is restart content
         * @param isRestart if its true start over
         */
        fun isRestart(isRestart: Boolean) = apply { this@Builder.isRestart = isRestart }

        /**
         * Set content is ndvr
         * @param isNdvr if is ndvr content
         */
        fun isNdvr(isNdvr: Boolean) = apply { this@Builder.isNdvr = isNdvr }

        /**
         * Set content type
         */
        fun type(type: String) = apply { this@Builder.type = type }

        /**
         * Set content description
         * @param description of the content
         */
        fun description(description: String) = apply { this@Builder.description = description }

        /**
         * Set content is purchased
         * @param purchased if is purchased
         */
        fun isPurchased(purchased: Boolean) = apply { this@Builder.purchased = purchased }

        /**
         * Set content price
         * @param price of the content
         */
        fun price(price: Float) = apply { this@Builder.price = price }

        /**
         * Set content is coming from my content
         * @param isComingFromMyContent of the content
         */
        fun isComingFromMyContent(isComingFromMyContent: Boolean) =
            apply { this@Builder.isComingFromMyContent = isComingFromMyContent }

        /**
         * Set content is coming from downloads
         * @param isComingFromDownloads of the content
         */
        fun isComingFromDownloads(isComingFromDownloads: Boolean) =
            apply { this@Builder.isComingFromDownloads = isComingFromDownloads }

        /**
         * Set content is catch up content(stream)
         * @param isCatchUp of the content
         */
        fun isCatchUp(isCatchUp: Boolean) = apply { this@Builder.isCatchUp = isCatchUp }

        /**
         * Set [ContentModel.JumpPoints]
         * @param jumpPoints of player
         */
        fun jumpPoints(jumpPoints: List<ContentModel.JumpPoints>) =
            apply { this@Builder.jumpPoints = jumpPoints }

        /**
         * Set highlight url
         */
        fun highlightUrl(highlightUrl: String?) = apply { this@Builder.highlightUrl = highlightUrl }

        /**
         * Set highlight flag
         */
        fun isHighlight(isHighlight: Boolean) = apply { this@Builder.isHighlight = isHighlight }

        /**
         * Set protocol
         */
        fun protocol(protocol: String?) = apply { this@Builder.protocol = protocol }

        /**
         * Set uri
         * @param uri
         */
        fun uri(uri: String) = apply { this@Builder.uri = uri }

        /**
         * Set season uri
         * @param seasonUri
         */
        fun seasonUri(seasonUri: String) = apply { this@Builder.seasonUri = seasonUri }

        /**
         * Set genre
         * @param genreInfo
         */
        fun setGenre(genreInfo: String) = apply { this@Builder.genre = genreInfo }

        /**
         * Build the payload and attach it, serialized, to the intent as an extra
         */
        fun build() = PlayerPayload(
            intent,
            contentId,
            channelId,
            resourceId,
            programId,
            url,
            drmProxyInfo,
            contentType,
            title,
            endTime,
            startTime,
            duration,
            endCreditsDuration,
            bookmarkPosition,
            contentModelCast,
            serieId,
            serieContentType,
            serieUri,
            episodeTitle,
            episodeNumber,
            seasonNumber,
            seasonId,
            seasonUri,
            downloadId,
            isLive,
            isRestart,
            isNdvr,
            isCatchUp,
            type,
            description,
            purchased,
            price,
            isComingFromMyContent,
            isComingFromDownloads,
            jumpPoints,
            highlightUrl,
            isHighlight,
            protocol,
            channelName,
            uri,
            genre
        ).also {
            // The extra is written only when intent is non-null, so a Builder made without a
            // context sends nothing. The JSON is taken once, right after construction. Later
            // changes to the payload's vars are not reflected in the extra, so set every field
            // before build(). The screen that reads it must use the same "PLAYER_PAYLOAD" key.
            intent?.putExtra(
                "PLAYER_PAYLOAD",
                Utils.serializeToJson(it)
            )
        }
    }

    /**
     * The comparison ignores case, so "trailer" and "Trailer" also count as a trailer.
     */
    val isTrailer get(): Boolean{
        return contentType.equals("TRAILER", ignoreCase = true)
    }

    /**
     * The episode form is used only when episodeTitle is non-empty and both numbers are zero or
     * more. For season 2, episode 5 and episodeTitle "Pilot", the result is "T2.E5 · Pilot".
     * Because the numbers default to 0, an episodeTitle set without them gives "T0.E0 · Pilot". An
     * empty episodeTitle or a negative number falls back to title.
     */
    fun buildContentTitle(): String {
        return if (episodeTitle.isNotEmpty() && seasonNumber >= 0 && episodeNumber >= 0) "T$seasonNumber.E$episodeNumber \u00b7 $episodeTitle" else title
    }
}
