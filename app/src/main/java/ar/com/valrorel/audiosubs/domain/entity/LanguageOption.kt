/*
 * One selectable audio or subtitle language. selected is a var, so it can be toggled in place.
 */
package ar.com.valrorel.audiosubs.domain.entity

data class LanguageOption(
    val language: String,
    val id: String = "",
    val languageCode: String,
    var selected: Boolean,
    val type: Type

) {
    enum class Type {
        AUDIO,
        SUBTITLE
    }
}
