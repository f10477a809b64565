/*
 * Exposes a platform's name as a read-only string for callers.
 */
package ar.com.valrorel.core.database

interface Platform {
    val name: String
}
