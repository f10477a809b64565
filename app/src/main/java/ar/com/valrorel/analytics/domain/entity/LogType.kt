/*
 * Names the log categories; each constant's toString returns lowercase text, so PLAYER prints as
 * player.
 */
package ar.com.valrorel.analytics.domain.entity

enum class LogType {
    PRM {
        override fun toString() = "prm"
    }, DRM {
        override fun toString() = "drm"
    }, PLAYER {
        override fun toString() = "player"
    }, LOGIN {
        override fun toString() = "login"
    }, IDP {
        override fun toString() = "idp"
    }
}
