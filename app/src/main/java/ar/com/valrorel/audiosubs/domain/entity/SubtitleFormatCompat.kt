/*
 * One selectable subtitle option with id, display label and mutable selection flag.
 */
package ar.com.valrorel.audiosubs.domain.entity

data class SubtitleFormatCompat(
    val id: String = "",
    val formatLabel: String = "Mediano",
    var selected: Boolean = false
)
