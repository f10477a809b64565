/*
 * Holds queue retry counts and send delay, defaulting to 1, 500 and 1.
 */
package ar.com.valrorel.analytics.domain.entity

data class LogsConfigQueueStrategy(
    val maxNumberOfRetry: Int = 1,
    val delayTimeToSendEvents: Long = 500,
    val maxNumberOfRetryLog: Int = 1
)
