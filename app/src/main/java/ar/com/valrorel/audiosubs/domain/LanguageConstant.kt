/*
 * Language codes and Spanish display labels for audio and subtitle choices, with two separate
 * "off" codes.
 */
package ar.com.valrorel.audiosubs.domain

const val LANG_SPANISH = "es"
const val LANG_DESCRIPTIVE_SPANISH = "und"
const val LANG_DESCRIPTIVE_SPANISH_PATCHED = "en"
const val LANG_SUBTITLE_OFF = "off"
const val LANG_SUBTITLE_OFF_DEFAULT = "false"

const val DESCRIPTION_DESCRIPTIVE_SPANISH = "Español descriptivo"
const val DESCRIPTION_SUBTITLE_OFF = "Desactivado"
