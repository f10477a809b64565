/*
 * Holds recording quota counts and percentages; each field defaults to zero when it is missing
 * from the input.
 */
package ar.com.valrorel.core.recordings.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class Quota(
    val free: Int = 0,
    val used: Int = 0,
    val total: Int = 0,
    val percentFree: Double = 0.0,
    val percentUsed: Double = 0.0
)
