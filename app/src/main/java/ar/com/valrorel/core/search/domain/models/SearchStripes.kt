/*
 * Names the stripe kinds a search can cover and maps each to a request string through adaptStripe.
 * setStripeSearch joins those strings into a comma list, and isChannelStripeType compares against
 * the same mapping. getCNCStripeTypes parses comma-separated id strings on its own.
 */
package ar.com.valrorel.core.search.domain.models

import kotlin.text.isWhitespace

sealed class SearchStripes {
    object Live : SearchStripes()
    object Vod : SearchStripes()
    object Channel : SearchStripes()
    object CatchUp : SearchStripes()
    object Tvf : SearchStripes()
    object DisneyPlus : SearchStripes()
    object StarPlus : SearchStripes()
    object ParamountPlus : SearchStripes()
    object Hbo : SearchStripes()
    object Amazon : SearchStripes()
}

/**
 * The match is exact and case-sensitive, so only "flowChannel" returns true.
 */
fun isChannelStripeType(stripeType: String): Boolean = adaptStripe(
    SearchStripes.Channel
) == stripeType

private fun adaptStripe(searchStripes: SearchStripes) = when (searchStripes) {
    SearchStripes.Channel -> "flowChannel"
    SearchStripes.Vod -> "flowVod"
    SearchStripes.Live -> "flowLive"
    SearchStripes.CatchUp -> "flowCatchup"
    SearchStripes.Tvf -> "flowTvf"
    SearchStripes.DisneyPlus -> "disneyplus"
    SearchStripes.StarPlus -> "starplus"
    SearchStripes.ParamountPlus -> "paramountplus"
    SearchStripes.Hbo -> "hbo"
    SearchStripes.Amazon -> "amazon"
}

/**
 * For example, [Live, Amazon] joins to "flowLive, amazon", and removing whitespace gives
 * "flowLive,amazon"; an empty list gives an empty string.
 */
fun setStripeSearch(list: List<SearchStripes>): String =
    buildList {
        list.map { searchStripes ->
            add(
                adaptStripe(
                    searchStripes
                )
            )
        }
    }.joinToString().filter { it.isWhitespace().not() }

// Takes the part after the first "-" of each comma-separated stripe id, dropping blank results
fun getCNCStripeTypes(searchStripeIds: String): List<String> {
    // Whitespace is removed first, so " a-b , c-d" yields ["b", "d"]; ids without "-" give "" and
    // are dropped.
    val searchStripeIdsFiltered = searchStripeIds.filterNot { it.isWhitespace() }
    val stripeIds = searchStripeIdsFiltered.split(",")

    return stripeIds.map { searchIdStripe ->
        searchIdStripe.split("-").getOrNull(1) ?: ""
    }.filter {
        it.isNotBlank()
    }
}
