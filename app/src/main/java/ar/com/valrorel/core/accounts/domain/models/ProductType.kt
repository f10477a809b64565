/*
 * Lists four fixed product kinds, each named with a FLOW prefix.
 */
package ar.com.valrorel.core.accounts.domain.models

enum class ProductType {
    FLOW_FLEX,
    FLOW_FULL_PLUS,
    FLOW_SKINNY,
    FLOW_FULL
}
