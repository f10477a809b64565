/*
 * Orientation values, with CUSTOM alongside the fixed shapes.
 */
package ar.com.valrorel.core.pages.domain.models

enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
    SQUARE,
    CUSTOM,
    SIXTEEN_NINE
}
