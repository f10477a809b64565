/*
 * Defines a serializable error record whose fields are all nullable strings, plus a stacktrace
 * held as raw JSON and two mutable token fields. Secondary constructors turn a UI log entry, or an
 * error payload plus an HTTP-style status code, into this one shape by filling fields in order.
 * Two nested enums supply lowercase text labels for level and type. An extension function at the
 * end rebuilds a record from an existing one.
 */
package ar.com.valrorel.analytics.domain.entity.items

import ar.com.valrorel.analytics.domain.entity.ErrorData
import ar.com.valrorel.analytics.domain.entity.UiErrorLogData
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every field defaults to null, so a record can be built with any subset of values; the two token
 * fields are var so they can be set after construction.
 */
@Serializable
data class Errors(
    val errorCode: String? = null,
    val statusCode: String? = null,
    val errorName: String? = null,
    val errorMessage: String? = null,
    val stacktrace: JsonElement? = null,
    val level: String? = null,
    val type: String? = null,
    val module: String? = null,
    var expiredFatToken: Boolean? = null,
    var expirationFatToken: String? = null
) {

    /**
     * Arguments fill fields by position, and the token fields keep their null defaults;
     * statusCode, type and module pass through toString, so a missing log or value becomes the
     * text "null" rather than null.
     */
    constructor(logData: UiErrorLogData?) : this(
        logData?.errorCode,
        logData?.statusCode.toString(),
        logData?.errorMessage,
        null,
        null,
        null,
        logData?.type.toString(),
        logData?.module.toString()
    )

    /**
     * Only seven arguments are given, so module and both token fields stay null; a null statusCode
     * becomes the string "null".
     */
    constructor(errorData: ErrorData?, statusCode: Int?) : this(
        errorData?.errorCode,
        statusCode.toString(),
        errorData?.errorName,
        errorData?.errorMessage,
        errorData?.stacktrace,
        errorData?.level.toString(),
        errorData?.type.toString()
    )

    /**
     * Each constant's toString returns its name in lowercase, for example HIGH gives "high".
     */
    enum class Level {
        HIGH {
            override fun toString() = "HIGH".lowercase()
        },
        MEDIUM {
            override fun toString() = "MEDIUM".lowercase()
        },
        LOW {
            override fun toString() = "LOW".lowercase()
        },
    }

    /**
     * Each constant's toString returns its lowercased name, so NAV_PANEL gives "nav_panel".
     */
    enum class Type {
        PRM {
            override fun toString() = "PRM".lowercase()
        },
        DRM {
            override fun toString() = "DRM".lowercase()
        },
        FILTERS {
            override fun toString() = "FILTERS".lowercase()
        },
        LOGIN {
            override fun toString() = "LOGIN".lowercase()
        },
        NAV_PANEL {
            override fun toString() = "NAV_PANEL".lowercase()
        },
        BACKEND {
            override fun toString() = "BACKEND".lowercase()
        },
        PROFILE {
            override fun toString() = "PROFILE".lowercase()
        },
        SEARCH {
            override fun toString() = "SEARCH".lowercase()
        },
        CONTENT {
            override fun toString() = "CONTENT".lowercase()
        },
        PAGES {
            override fun toString() = "PAGES".lowercase()
        },
        GOP {
            override fun toString() = "GOP".lowercase()
        },
        CHANNELS {
            override fun toString() = "CHANNELS".lowercase()
        },
        RECORDINGS {
            override fun toString() = "RECORDINGS".lowercase()
        },
        BOOKMARKS {
            override fun toString() = "BOOKMARKS".lowercase()
        },
        FAVORITES {
            override fun toString() = "FAVORITES".lowercase()
        },
        AUDIO_SUBS {
            override fun toString() = "AUDIO_SUBS".lowercase()
        },
        LOGOUT {
            override fun toString() = "LOGOUT".lowercase()
        },
        /**
         * Written as a literal, but it gives the same text the lowercase pattern would.
         */
        ETC {
            override fun toString() = "etc"
        },
        ANALYTICS {
            override fun toString() = "ANALYTICS".lowercase()
        }
    }
}

/**
 * Builds a new Errors by passing every field of the receiver, token fields included, through the
 * primary constructor, so the result holds the same values.
 */
fun Errors.truncateToken(): Errors {
    return Errors(
            errorCode, statusCode, errorName, errorMessage, stacktrace, level, type, module,
            expiredFatToken = expiredFatToken,
            expirationFatToken = expirationFatToken
        )
}
