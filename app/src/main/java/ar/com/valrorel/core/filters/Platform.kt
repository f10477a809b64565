/*
 * Declares a contract for any type that exposes a read-only platform name.
 */
package ar.com.valrorel.core.filters

interface Platform {
    val name: String
}
