/*
 * Holds an interstitial's schedule, content, client, pack and redirection settings, and turns them
 * into an Interstitial for display. toInterstitial copies the text fields from data, picks images
 * using the device type stored in Settings, and resolves the click target from redirectTypeId.
 * Invalid or unknown redirection settings throw InterstitialTargetError, which wraps a target
 * built from the bad value, so toInterstitial itself can throw.
 */
package ar.com.valrorel.core.communicationTools.domain.models

import com.russhwolf.settings.Settings

data class InterstitialsDTO(
    override val id: String,
    override val displayPages: List<String>,
    override val active: Boolean,
    override val logicType: String,
    override val days: DaysDomain,
    override val hours: HoursDomain,
    override val periods: List<PeriodDomain>,
    val clients: InterstitialClients,
    val data: InterstitialDomainData,
    val packLogics: InterstitialPackLogics,
    val redirectionLogics: InterstitialRedirectionLogics
) : SharedAttributesData {
    // Picks the first image meant for the stored device type or for all devices
    fun toInterstitial() = Interstitial(
        id = id,
        title = data.title,
        subtitle = data.subtitle,
        button = data.button,
        imagesURL = data.images.firstOrNull { it.deviceType.map { type -> type.lowercase() }.contains(Settings().getString("deviceType", "all")) || it.deviceType.map { type -> type.lowercase() }.contains("all") }?.imagesURL.orEmpty(),
        target = mapToRedirectionTarget(),
        notShowAgain = data.notShowAgain
    )

    /**
     * Takes the last two slash-separated segments as content type and id, but only when there are
     * at least four segments; e.g. "a/b/movie/42" gives ("movie", "42"), while "movie/42" gives
     * null.
     */
    private fun getContentTypeAndIdFromUri(uri: String): Pair<String, String>? {
        val parts = uri.split("/")
        return if (parts.size >= 4) {
            Pair(parts[parts.size - 2], parts[parts.size - 1])
        } else {
            null
        }
    }

    private fun mapToRedirectionTarget(): InterstitialRedirectionTarget {
        // Each redirect type id selects one target kind, and a failure still builds that kind from
        // the bad input and throws it inside InterstitialTargetError; any other id, including 0,
        // throws with RedirectNone.
        return when (redirectionLogics.redirectTypeId) {
            1 -> InterstitialRedirectionTarget.RedirectNone
            2 -> {
            if (redirectionLogics.redirectTo.isBlank()) throw InterstitialTargetError(InterstitialRedirectionTarget.RedirectLink("blank url"))
                InterstitialRedirectionTarget.RedirectLink(redirectionLogics.redirectTo)
            }
            3 -> {
                // Non-numeric text becomes -1 so it fails the positive check; e.g. "abc" throws
                // with RedirectPage(-1), while "12" gives RedirectPage(12).
                val pageId = redirectionLogics.redirectTo.toIntOrNull() ?: -1
                if (pageId <= 0) throw InterstitialTargetError(InterstitialRedirectionTarget.RedirectPage(pageId))
                InterstitialRedirectionTarget.RedirectPage(pageId)
            }
            4 -> {
                val channelId = redirectionLogics.redirectTo.toIntOrNull() ?: -1
                if (channelId <= 0) throw InterstitialTargetError(InterstitialRedirectionTarget.RedirectChannel(channelId))
                InterstitialRedirectionTarget.RedirectChannel(channelId)
            }
            // Types 5, 6 and 9 share one path: a blank URI, or one with fewer than four segments,
            // throws with an empty content type and id.
            5,
            6,
            9 -> {
                if (redirectionLogics.redirectTo.isBlank()) throw InterstitialTargetError(
                    InterstitialRedirectionTarget.RedirectDIPTarget(
                        redirectionLogics.redirectTo,
                        "",
                        ""
                    )
                )
                getContentTypeAndIdFromUri(redirectionLogics.redirectTo)?.let {
                    InterstitialRedirectionTarget.RedirectDIPTarget(
                        redirectionLogics.redirectTo,
                        it.first,
                        it.second
                    )
                } ?: throw InterstitialTargetError(
                    InterstitialRedirectionTarget.RedirectDIPTarget(
                        redirectionLogics.redirectTo,
                        "",
                        ""
                    )
                )
            }
            7 -> {
                if (redirectionLogics.redirectTo.isBlank()) throw InterstitialTargetError(InterstitialRedirectionTarget.RedirectLandingTarget(redirectionLogics.redirectTo))
                InterstitialRedirectionTarget.RedirectLandingTarget(redirectionLogics.redirectTo)
            }
            8 -> InterstitialRedirectionTarget.RedirectSubscriptions
            else -> throw InterstitialTargetError(InterstitialRedirectionTarget.RedirectNone)
        }
    }

}
