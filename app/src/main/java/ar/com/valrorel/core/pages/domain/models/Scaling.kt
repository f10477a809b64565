/*
 * Three scaling steps, from SMALL to LARGE.
 */
package ar.com.valrorel.core.pages.domain.models

enum class Scaling {
    SMALL,
    MEDIUM,
    LARGE
}
