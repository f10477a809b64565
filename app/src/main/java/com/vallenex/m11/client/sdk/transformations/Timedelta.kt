/*
 * Shifts a millisecond timestamp by fractional day, hour, minute and second amounts from the
 * definition.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.Utils.getByKey

/** A timestamp (ms) moved by "days", "hours", "minutes" and "seconds" (negative goes back). */
internal object Timedelta : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val time = Utils.toLong(input) ?: return null
        val units = mapOf("days" to 86_400_000L, "hours" to 3_600_000L, "minutes" to 60_000L, "seconds" to 1_000L)
        // The offsets are summed as doubles and truncated once: days 1.5 and hours -2 give
        // 129600000 - 7200000 = 122400000 ms added.
        return time + units.entries.sumOf { (name, ms) -> (Utils.toDoubleOrNull(definition.getByKey(name)) ?: 0.0) * ms }.toLong()
    }
}
