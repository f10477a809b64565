/*
 * Fixed set of eight target constants, with NONE declared last as ordinal seven.
 */
package ar.com.valrorel.core.content.domain.models

enum class StripeItemTargetImplemented {
    PAGE, STRIPE, APP, EPG, SUBSCRIPTIONS, APPLICATION_LINKS_YOUTUBE, TARGET_INSIDE_PAGE, NONE
}
