@file:JvmName("PlatformKt")

package ar.com.valrorel.core.bookmarks

/**
 * Builds a new Platform on every call, so no instance is shared.
 */
fun getPlatform(): Platform {
    return Platform()
}
