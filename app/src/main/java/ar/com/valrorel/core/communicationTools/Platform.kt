/*
 * Exposes a fixed Android platform name through a fresh Platform per call.
 */
package ar.com.valrorel.core.communicationTools

class Platform {
    val name: String = "Android"
}

fun getPlatform(): Platform {
    return Platform()
}
