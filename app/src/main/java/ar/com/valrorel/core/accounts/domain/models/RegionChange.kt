/*
 * Lists three region outcomes: changed, not changed, and REGION_MORA as a separate third case.
 */
package ar.com.valrorel.core.accounts.domain.models

enum class RegionChange {
    REGION_CHANGE,
    REGION_NOT_CHANGE,
    REGION_MORA,
}
