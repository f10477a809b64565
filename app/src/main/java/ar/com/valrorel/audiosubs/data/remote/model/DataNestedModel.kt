/*
 * Serializable holder for subtitle language, audio and closed-caption flag, read from keys
 * "subtitle", "audio" and "cc"; absent keys decode to null.
 */
package ar.com.valrorel.audiosubs.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DataNestedModel(
    @SerialName("subtitle") var language: String? = null,
    var audio: String? = null,
    @SerialName("cc") var closedCaption: Boolean? = null,
)
