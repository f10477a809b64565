/*
 * Contract for repeatedly running a suspend callback at a given interval in milliseconds.
 */
package ar.com.valrorel.core.common.utils

interface IntervalTimer {
    suspend fun start(intervalInMillis: Long, onTime: suspend () -> Unit)
}
