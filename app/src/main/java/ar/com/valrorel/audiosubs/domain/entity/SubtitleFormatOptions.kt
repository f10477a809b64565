/*
 * Groups selectable color and size options in two mutable lists that start empty.
 */
package ar.com.valrorel.audiosubs.domain.entity

data class SubtitleFormatOptions(
    val colorOptions: MutableList<SubtitleFormatCompat> = mutableListOf<SubtitleFormatCompat>(),
    val sizeOptions: MutableList<SubtitleFormatCompat> = mutableListOf<SubtitleFormatCompat>()
)
