/*
 * Immutable value pairing two hour strings; their format and order are not checked here.
 */
package ar.com.valrorel.core.pages.domain.models

data class InterstitialHours(
    val initialHour: String,
    val lastHour: String
)
