/*
 * What a click leads to: DIP or PLAYER.
 */
package ar.com.valrorel.core.pages.domain.models

enum class OnClick {
    DIP,
    PLAYER
}
