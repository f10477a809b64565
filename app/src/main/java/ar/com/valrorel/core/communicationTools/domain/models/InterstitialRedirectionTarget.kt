/*
 * Closed set of redirection outcomes: every subclass is declared here, so a when over a target can
 * cover all cases without an else branch.
 */
package ar.com.valrorel.core.communicationTools.domain.models

sealed class InterstitialRedirectionTarget {
    /**
     * Payload-free cases are singletons, while the data classes below compare by their field
     * values.
     */
    data object RedirectNone : InterstitialRedirectionTarget()

    data object RedirectSubscriptions : InterstitialRedirectionTarget()

    data class RedirectLandingTarget(val pack: String) : InterstitialRedirectionTarget()

    data class RedirectLink(val url: String) : InterstitialRedirectionTarget()

    data class RedirectPage(val id: Int) : InterstitialRedirectionTarget()

    data class RedirectChannel(val id: Int) : InterstitialRedirectionTarget()

    /**
     * The only case carrying several values, all of them non-null strings.
     */
    data class RedirectDIPTarget(
        val uri: String,
        val type: String,
        val id: String,
    ) : InterstitialRedirectionTarget()
}
