/*
 * Holds the link fields of a data source and builds a YouTube address from them.
 */
package ar.com.valrorel.core.pages.domain.models

import kotlin.text.isNullOrBlank

data class AppData(
    val universalLink: String? = null,

    val channel: String? = null,

    val video: String? = null,

    val list: String? = null,

    val url: String? = null,

    val externalId: String? = null
) {

    /**
     * Checks channel, then video, then list, so the first non-blank one wins. No separator is
     * added, so with universalLink "u/" and video "v1" the result is "u/watch?v=v1". A null
     * universalLink gives null.
     */
    fun getYouTubeUrl(): String? {
        return when {
            universalLink == null -> null
            channel.isNullOrBlank().not() -> "$universalLink" + "channel/" + channel
            video.isNullOrBlank().not() -> "$universalLink" + "watch?v=" + video
            list.isNullOrBlank().not() -> "$universalLink" + "playlist?list=" + list
            else -> null
        }
    }

    /**
     * A null url is never equal to "module=youtube", so it yields false.
     */
    fun isYouTubeLink(): Boolean = this.url.equals("module=youtube") && getYouTubeUrl() != null

}
