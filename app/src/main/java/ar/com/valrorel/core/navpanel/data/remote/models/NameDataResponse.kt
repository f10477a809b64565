/*
 * Holds a serializable name in English and Spanish and returns one for a requested language.
 */
package ar.com.valrorel.core.navpanel.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class NameDataResponse (
    var en: String? = null,
    var es: String? = null
){
    fun getName(language: String): String? {
        if (language == "en") {
            return if (!en.isNullOrEmpty()) en else es
        } else {
            // Any code but "en", such as "fr", prefers Spanish and falls back to English when
            // Spanish is null or empty.
            return if (!es.isNullOrEmpty()) es else en
        }
    }
}
