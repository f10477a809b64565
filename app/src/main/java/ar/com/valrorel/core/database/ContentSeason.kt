/*
 * Wraps a single seasonId with data-class value equality and hashing.
 */
package ar.com.valrorel.core.database

data class ContentSeason (
    val seasonId: String
)
