/*
 * Mutable display settings for a super hero stripe, each with a default.
 */
package ar.com.valrorel.core.pages.domain.models

data class SuperHeroStyle(
    var autoAdvance: Boolean = false,
    var tags: Tags = Tags("", ""),
    var wrap: Boolean = false,
    var rotationFrequency: Int = 0,
    var onClick: OnClick = OnClick.DIP
)
