/*
 * Represents one audio or subtitle track option: its language code, id, track type and a mutable
 * selected flag, plus a display label worked out once at construction.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen.model

import android.content.Context
import android.util.Log
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.view.ui.fixture.capitalizeFirstLetter
import java.util.Locale

class LanguageOption(
    val languageCode: String,
    val id: String,
    val context: Context,
    val type: Type
) {
    /** The kind of track the option chooses. */
    enum class Type { AUDIO, SUBTITLE }

    var selected = false
    var language: String

    init {
        language = getLanguageLabel(languageCode)
    }

    fun isDefault(): Boolean {
        // Default means the lowercased code appears in the subtitle_spanish_codes string array,
        // and Locale.ROOT keeps the lowercasing independent of the device locale.
        return (context.resources.getStringArray(R.array.subtitle_spanish_codes)).contains(
            languageCode.lowercase(Locale.ROOT)
        )
    }

    private fun getLanguageLabel(languageCode: String): String {
        var languageDisplayName = languageCode

        try {
            // The language name is rendered for the es-ES locale and capitalized, and on any
            // exception the raw code stays as the label.
            languageDisplayName =
                Locale(languageCode).getDisplayName(Locale("es", "ES")).capitalizeFirstLetter()
        } catch (exception: Exception) {
            Log.e("LanguageCodeError", exception.toString())
        }

        return languageDisplayName
    }

    companion object {
        const val SUBTITLE_OFF = "Desactivado"

    }

}
