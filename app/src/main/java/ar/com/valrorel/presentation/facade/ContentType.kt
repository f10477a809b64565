/*
 * Defines eight content kinds as enum constants, including an EMPTY one.
 */
package ar.com.valrorel.presentation.facade

enum class ContentType {
    MOVIE, SERIES, LIVE, LIVE_NOW, LIVE_RESTRICTED, CATCH_UP, TRAILER, EMPTY
}
