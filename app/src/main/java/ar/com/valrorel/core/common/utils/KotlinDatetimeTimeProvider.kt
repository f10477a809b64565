/*
 * Implements ITimeProvider with the system clock. The local date-time follows the device's current
 * default time zone, so it changes if that zone changes.
 */
package ar.com.valrorel.core.common.utils

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class KotlinDatetimeTimeProvider : ITimeProvider {

	override fun nowEpochInMillis(): Long {
		return Clock.System.now().toEpochMilliseconds()
	}

	override fun nowEpochInLocalDateTime(): LocalDateTime {
		return Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
	}

}
