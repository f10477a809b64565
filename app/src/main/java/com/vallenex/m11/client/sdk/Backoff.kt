package com.vallenex.m11.client.sdk

import kotlin.math.min
import kotlin.random.Random

/**
 * Exponential wait between retries: [min] ms doubled on every attempt up to [max] ms, spread by
 * +-[jitter] of itself. Each [duration] counts one attempt.
 */
class Backoff(val min: Long, val max: Long, val jitter: Double = 0.5) {
    var attempts: Int = 0
        private set

    fun duration(): Long {
        val base = min(max.toDouble(), min * Math.pow(2.0, attempts.toDouble()))
        attempts++
        val spread = if (jitter > 0) base * jitter * (Random.nextDouble() * 2 - 1) else 0.0
        return (base + spread).toLong().coerceIn(0, max)
    }
}
