/*
 * Exposes the fixed platform name through a new Platform instance each call.
 */
package ar.com.valrorel.core.bookmarks

class Platform {
    val name: String = "Android"
}

fun getPlatform(): Platform {
    return Platform()
}
