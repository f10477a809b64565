/*
 * Builds a channel item's description from its episode title, or from its genre when the title is
 * empty.
 */
package ar.com.valrorel.core.channels.data.models

fun ChannelContentItemDataResponse.getContentDescription(): String {
    val shouldNormalizeSpaces = episodeTitle.isNullOrEmpty()
    val base = episodeTitle?.takeIf { it.isNotEmpty() } ?: genre.orEmpty()
    // Comma spacing applies only to the genre fallback, so "Drama,Comedy" becomes "Drama, Comedy".
    val text = if (shouldNormalizeSpaces) base.replace(",", ", ") else base
    val season = seasonNumber
    val episode = episodeNumber

    // The prefix needs both numbers above zero and non-empty text, so season 2, episode 5 and
    // "Pilot" give "T2 E5 · Pilot".
    return if (season != null && season > 0 && episode != null && episode > 0 && text.isNotEmpty()) {
        "T$season E$episode · $text"
    } else {
        text
    }
}
