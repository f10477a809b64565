/*
 * Converts a language code into its display name written in Spanish, with the first letter
 * capitalized.
 */
package ar.com.valrorel.audiosubs

import java.util.Locale

fun getLanguageLabel(languageCode: String): String {
    return try {
        val locale = Locale(languageCode)
        val spanishLocale = Locale("es", "ES")
        val displayName = locale.getDisplayName(spanishLocale)
        if (displayName.isNotEmpty()) {
            displayName[0].uppercaseChar().toString() + displayName.substring(1)
        } else {
            displayName
        }
    } catch (e: Exception) {
        // If building or naming the locale throws, the original code is returned.
        languageCode
    }
}
