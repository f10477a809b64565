/*
 * Fixed set of five constants; ordinals follow declaration order, starting at PAGE.
 */
package ar.com.valrorel.core.content.domain.models

enum class ShowAllImplemented {
    PAGE, STRIPE, EPG, MY_LIST_VOD, MY_LIST_CHANNELS
}
