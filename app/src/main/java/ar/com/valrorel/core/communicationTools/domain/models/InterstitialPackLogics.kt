/*
 * Immutable data holder for an interstitial's pack settings; packNecessaryList defaults to an
 * empty list when not given.
 */
package ar.com.valrorel.core.communicationTools.domain.models

data class InterstitialPackLogics (
    val packIsNecessary: Boolean,
    val packNecessaryList: List<Int> = emptyList(),
    val showIfHasPack: Boolean,
    val packToPromo: String,
)
