/*
 * Serializable pair of Long values, initialDay and lastDay, both required when decoding.
 */
package ar.com.valrorel.core.pages.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class Days(
    val initialDay: Long,
    val lastDay: Long
)
