package ar.com.valrorel.core.pages.data.mappers

import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.content.domain.models.ShowAllImplemented
import ar.com.valrorel.core.content.domain.models.contentSlot.ISlot
import ar.com.valrorel.core.pages.data.exceptions.ShowAllNotImplemented
import ar.com.valrorel.core.pages.data.remote.models.FavoritesTag
import ar.com.valrorel.core.pages.data.remote.models.InjectorDataResponse
import ar.com.valrorel.core.pages.domain.models.BannerTarget
import ar.com.valrorel.core.pages.domain.models.Effect
import ar.com.valrorel.core.pages.domain.models.InjectorModel
import ar.com.valrorel.core.pages.domain.models.OnClick
import ar.com.valrorel.core.pages.domain.models.Orientation
import ar.com.valrorel.core.pages.domain.models.Scaling
import ar.com.valrorel.core.pages.domain.models.ShowAll

// The page service sends style flags and choices as text; these read them.

private fun isTrue(value: String?) = value.equals("true", true) || value == "1" || value.equals("yes", true)

fun isProgressBarVisible(visible: String?): Boolean = isTrue(visible)

fun isStripeTitleVisible(visible: String?): Boolean = isTrue(visible)

fun shouldAutoAdvance(autoAdvance: String?): Boolean = isTrue(autoAdvance)

fun shouldWrap(wrap: String?): Boolean = isTrue(wrap)

fun getEffect(effects: String?): Effect = if (effects.equals("rounded", true)) Effect.ROUNDED else Effect.NONE

fun getOnClick(onClick: String?): OnClick = if (onClick.equals("player", true)) OnClick.PLAYER else OnClick.DIP

fun getOrientation(orientation: String?): Orientation = when (orientation?.lowercase()) {
    "landscape" -> Orientation.LANDSCAPE
    "square" -> Orientation.SQUARE
    "custom" -> Orientation.CUSTOM
    "16:9", "sixteen_nine" -> Orientation.SIXTEEN_NINE
    else -> Orientation.PORTRAIT
}

fun getScaling(scaling: String?): Scaling = when (scaling?.lowercase()) {
    "small" -> Scaling.SMALL
    "large" -> Scaling.LARGE
    else -> Scaling.MEDIUM
}

/** The mtags as one comma separated text ("" when none). */
fun getMTags(mtags: List<String>?): String = mtags.orEmpty().joinToString(",")

/** The otags as one comma separated text ("" when none). */
fun getOTags(otags: List<String>?): String = otags.orEmpty().joinToString(",")

/** A favourites stripe shows the favourite channels (otag CHANNEL) or VODs (otag VOD). */
fun List<String>?.getFavoritesTag(): FavoritesTag = when {
    this.orEmpty().any { it.equals("CHANNEL", true) } -> FavoritesTag.Channel
    this.orEmpty().any { it.equals("VOD", true) } -> FavoritesTag.Vod
    else -> FavoritesTag.Empty
}

/** The stripes the injector fills, live TV ones first. */
fun getInjectorList(injector: InjectorDataResponse): List<InjectorModel> =
    injector.fixedLiveTv.map { InjectorModel(it.toString(), "fixed_live_tv") } +
        injector.fixedVod.map { InjectorModel(it.toString(), "fixed_vod") }

/** A banner's page is written "<kind>:<value>"; this is its value (the content's URI). */
fun String.getBannersTargetUri(): String = substringAfter(':').trim()

/**
 * Where a banner leads, by the kind of its page: subscriptions, a page, a stripe, or the content
 * (its detail, or the player for "playback").
 */
fun getBannerTarget(target: String?, content: ISlot): BannerTarget {
    val kind = target.orEmpty().substringBefore(':').trim().lowercase()
    val value = target.orEmpty().substringAfter(':', "").trim()
    return when (kind) {
        "subscriptions" -> BannerTarget.Subscriptions
        "page" -> BannerTarget.Page(value.toIntOrNull() ?: 0)
        "stripe" -> BannerTarget.Stripe(value.toIntOrNull() ?: 0)
        "playback" -> BannerTarget.ContentPlayer(content)
        else -> BannerTarget.ContentDIP(content)
    }
}

/**
 * A stripe's "show all": the favourite channels or VODs for a favourites stripe, the EPG, a page
 * (target "page:<id>") or the stripe's own listing; none when the stripe names no target. One that
 * this build doesn't implement throws [ShowAllNotImplemented].
 */
@Throws(ShowAllNotImplemented::class)
fun getShowAll(
    title: String?,
    showAllTarget: String?,
    showAllText: String?,
    stripeId: String,
    url: String?,
    filterIds: List<String>,
    dataSourceType: String,
    isFavoriteChannels: Boolean,
    implementations: Implementations,
): ShowAll? {
    val target = showAllTarget.orEmpty()
    if (target.isBlank() && !isFavoriteChannels && dataSourceType != "favorites") return null
    val type = when {
        isFavoriteChannels -> ShowAllImplemented.MY_LIST_CHANNELS
        dataSourceType == "favorites" -> ShowAllImplemented.MY_LIST_VOD
        target.equals("epg", true) -> ShowAllImplemented.EPG
        target.startsWith("page", true) -> ShowAllImplemented.PAGE
        else -> ShowAllImplemented.STRIPE
    }
    if (!implementations.showAlls.contains(type)) throw ShowAllNotImplemented()
    return ShowAll(
        type = type,
        title = title.orEmpty(),
        text = showAllText.orEmpty(),
        target = target.substringAfter(':').trim(),
        stripeId = stripeId,
        url = url.orEmpty(),
        filterIds = filterIds,
        dataSourceType = dataSourceType,
    )
}
