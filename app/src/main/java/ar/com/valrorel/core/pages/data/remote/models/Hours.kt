/*
 * kotlinx.serialization model holding an initial and last hour as plain strings.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class Hours(
    val initialHour: String,
    val lastHour: String
)
