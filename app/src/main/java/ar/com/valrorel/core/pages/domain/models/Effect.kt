/*
 * Enumerates stripe style effects; DefaultStyle defaults to NONE.
 */
package ar.com.valrorel.core.pages.domain.models

enum class Effect {
    ROUNDED,
    NONE
}
