/*
 * Serializable holder for recordings and schedule lists; absent fields decode as empty lists.
 */
package ar.com.valrorel.core.recordings.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class RecCheckModel(
    val recordings: List<Recordings> = listOf(),
    val schedule: List<Schedule> = listOf(),
)
