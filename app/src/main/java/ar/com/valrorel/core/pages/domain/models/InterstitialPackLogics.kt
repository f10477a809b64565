/*
 * Immutable pack settings; packNecessaryList defaults to empty, and nothing here ties it to
 * packIsNecessary.
 */
package ar.com.valrorel.core.pages.domain.models

data class InterstitialPackLogics(
    val packIsNecessary: Boolean,
    val packNecessaryList: List<Int> = emptyList(),
    val showIfHasPack: Boolean,
    val packToPromo: String
)
