/*
 * Holds serialized English and Spanish names and picks one by language code.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class NameDataResponse(
    var en: String? = "",
    var es: String? = "",
) {
    fun getName(
        language: String,
    ): String? {
        // Codes other than "en" prefer es; a null or empty pick falls back to the other.
        return if (language == "en") {
            en.let { if (it.isNullOrEmpty()) es else en }
        } else {
            es.let { if (it.isNullOrEmpty()) en else es }
        }
    }
}
