/*
 * Exception that carries a redirection target, and its message embeds that target's toString
 * output.
 */
package ar.com.valrorel.core.communicationTools.domain.models

data class InterstitialTargetError(val target: InterstitialRedirectionTarget) : Exception("Interstitial target exception: $target")
