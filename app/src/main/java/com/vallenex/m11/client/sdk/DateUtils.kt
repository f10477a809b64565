/*
 * Reads the current time in epoch milliseconds through Ktor and turns ISO-8601 text with an offset
 * into a Ktor GMTDate.
 */
package com.vallenex.m11.client.sdk

import io.ktor.util.date.GMTDate
import io.ktor.util.date.getTimeMillis

import java.time.OffsetDateTime

object DateUtils {
    fun getNowMillis(): Long = getTimeMillis()

    /**
     * The JvmName keeps this getter from clashing with getNowMillis() on the JVM.
     */
    @get:JvmName("nowMillisValue")
    val nowMillis: Long get() = getNowMillis()

    /** "2024-05-01T10:00:00Z" or with an offset, e.g. "2024-05-01T07:00:00-03:00". */
    fun fromIso8601ToGmtDate(text: String): GMTDate =
        GMTDate(OffsetDateTime.parse(text).toInstant().toEpochMilli())
}
