/*
 * Exposes a fixed "Android" platform name, with getPlatform building a new instance on each call.
 */
package ar.com.valrorel.core.accounts

class Platform {
    val name: String = "Android"
}

fun getPlatform() = Platform()
