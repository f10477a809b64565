package ar.com.valrorel.core.logger.data

import kotlinx.serialization.Serializable
import kotlin.ranges.IntProgression

@Serializable
enum class LogLevel(val range: IntProgression?) {
    DEBUG(
        Int.MAX_VALUE downTo 0
    ),

    INFO(
        Int.MAX_VALUE downTo 200
    ),

    WARNING(
        Int.MAX_VALUE downTo 300
    ),

    ERROR(
        Int.MAX_VALUE downTo 400
    ),

    CRITICAL(
        Int.MAX_VALUE downTo 500
    ),

    /**
     * OFF has no range.
     */
    OFF(null),
}
