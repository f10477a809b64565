/*
 * Supplies the current moment both as a local date-time and as epoch milliseconds.
 */
package ar.com.valrorel.core.common.utils

import kotlinx.datetime.LocalDateTime

interface ITimeProvider {
	fun nowEpochInLocalDateTime(): LocalDateTime
	fun nowEpochInMillis(): Long
}
