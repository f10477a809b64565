/*
 * Exposes a fixed platform name, "Android", through a factory function.
 */
package ar.com.valrorel.core.mora

class Platform {
    val name: String = "Android"
}

fun getPlatform(): Platform = Platform()
