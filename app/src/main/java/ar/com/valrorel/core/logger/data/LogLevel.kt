/*
 * Severity levels, each an integer range from its own threshold (0 to 500 in steps of 100) up to
 * Int.MAX_VALUE.
 */
package ar.com.valrorel.core.logger.data

import kotlinx.serialization.Serializable

@Serializable
enum class LogLevel(val range: IntRange?) {
    DEBUG(
        0..Int.MAX_VALUE
    ),

    INFO(
        200..Int.MAX_VALUE
    ),

    WARNING(
        300..Int.MAX_VALUE
    ),

    ERROR(
        400..Int.MAX_VALUE
    ),

    CRITICAL(
        500..Int.MAX_VALUE
    ),

    /**
     * OFF has no range.
     */
    OFF(null),
}
