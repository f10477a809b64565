/*
 * Serializable genre entry holding only a name, which the JSON must supply.
 */
package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class Genre(val name: String)
