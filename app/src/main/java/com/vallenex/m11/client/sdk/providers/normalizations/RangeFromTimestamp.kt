/*
 * Splits a from/to time range in the request arguments into fixed-size windows, then keeps only
 * the response rows that overlap the requested range. Key names come from the nested options
 * entries args.from, args.to, response.from and response.to, and default to from and to.
 * rangeFromTimestamp validates the bounds, builds aligned windows through getRangeBase and
 * generateDateTimeRanges, and returns one copy of the arguments per window. filterByRangeTimestamp
 * reads the same bounds back and compares rows as ISO-8601 strings or as numeric timestamps,
 * chosen by response.datetime.
 */
package com.vallenex.m11.client.sdk.providers.normalizations

import com.vallenex.m11.client.sdk.DateUtils
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.transformations.TypeError
import com.vallenex.m11.client.sdk.validate.RequestValidationError
import com.vallenex.m11.client.sdk.validate.ValidationError
import io.ktor.util.date.GMTDate

object RangeFromTimestamp : Normalization {
    private const val MAX_ALLOWED_RANGES = 20
    private const val SECONDS_IN_DAY = 86400
    private const val SECONDS_IN_HOUR = 3600

    override val normalize: (Map<String, Any?>, Map<String, Any?>) -> Any? = ::rangeFromTimestamp

    override val denormalize: (List<Any?>, Map<String, Any?>, Map<String, Any?>) -> Any? = ::filterByRangeTimestamp

    private fun rangeFromTimestamp(args: Map<String, Any?>, options: Map<String, Any?>): Any {
        // Window size is in seconds and is six hours when options gives none.
        val range = Utils.toInt(options["size"]) ?: SECONDS_IN_HOUR * 6
        val limit = Utils.toUInt(options["limit"]) ?: MAX_ALLOWED_RANGES

        val fromArgs = getFromArgs(options)
        val toArgs = getToArgs(options)

        val fromArgsValue = args[fromArgs]
        // Output windows take the type of the from argument: a GMTDate in gives GMTDate values for
        // both bounds, and anything else gives plain millisecond Longs.
        val isGMTDate = fromArgsValue is GMTDate

        // a GMTDate argument is taken by its timestamp
        val from =
                if (fromArgsValue is GMTDate) fromArgsValue.timestamp
                else Utils.toULong(fromArgsValue)

        val toArgsValue = args[toArgs]

        val to =
                if (toArgsValue is GMTDate) toArgsValue.timestamp
                else Utils.toULong(toArgsValue)

        val errors = mutableMapOf<Any, ValidationError>()
        if (from == null) {
            errors[fromArgs] = ValidationError.forType(
                    args[fromArgs],
                    fromArgs,
                    "positive integer"
            )
        }
        if (to == null) {
            errors[toArgs] = ValidationError.forType(
                    args[toArgs],
                    toArgs,
                    "positive integer"
            )
        }
        if (errors.isNotEmpty()) {
            throw RequestValidationError.create(errors)
        }

        // Equal bounds are allowed; only a start after the end is rejected.
        if (from!! > to!!) {
            throw IllegalArgumentException("Range start should be greater than range end but ($from !< $to)")
        }

        // A non-positive size fails here, although generateDateTimeRanges would simply return no
        // windows for it.
        if (range <= 0) {
            throw TypeError("range size must be a positive integer")
        }
        val timeRanges = generateDateTimeRanges(from, to, range, limit)

        val result = mutableListOf<Map<String, Any?>>()
        timeRanges.forEach {
            result.add(
                mutableMapOf<String, Any?>().apply {
                    if (args is Map<*, *>) {
                        putAll(args)
                    }
                    put(fromArgs, toTime(isGMTDate, it.first))
                    put(toArgs, toTime(isGMTDate, it.second))
                }
            )
        }
        return result
    }

    private fun toTime(isGMTDate: Boolean, time: Long): Comparable<*> {
        return if (isGMTDate) GMTDate(time) else time
    }

    private fun filterByRangeTimestamp(rows: List<Any?>, options: Map<String, Any?>, args: Map<String, Any?>): Any {
        val fromArgs = getFromArgs(options)
        val toArgs = getToArgs(options)
        val field = getFromResponse(options)
        val toField = getToResponse(options)

        val fromArgsValue = args[fromArgs]
        val from: Long?
        val to: Long?
        if (fromArgsValue is GMTDate) {
            from = fromArgsValue.timestamp
            val toArgsValue = args[toArgs] as GMTDate
            to = toArgsValue.timestamp
        } else {
            from = timeFromTimestampString(args, fromArgs)
            to = timeFromTimestampString(args, toArgs)
        }
        if (from == null) {
            throw TypeError("args[$fromArgs] is not valid")
        }
        if (to == null) {
            throw TypeError("args[$toArgs] is not valid")
        }

        // options must hold a response map here; if it is missing, the cast fails even though the
        // field names have defaults.
        val responseObject = options["response"] as Map<String, Any?>

        // In datetime mode, each row bound must be an ISO-8601 string; a missing or non-string
        // value throws instead of dropping the row.
        val useDateTime = getUseDateTimes(responseObject)
        // keeps the items that overlap the requested range
        val filter: (Map<String, Any?>) -> Boolean = if (useDateTime) {
            { item -> timeFromDateString(item, field) < to && timeFromDateString(item, toField) > from }
        } else {
            { item ->
                val itemFrom = timeFromTimestampString(item, field)
                val itemTo = timeFromTimestampString(item, toField)
                // Overlap is strict: a row that ends exactly at from or starts exactly at to is
                // dropped, and so is a row that lacks a numeric bound.
                itemFrom != null && itemTo != null && itemFrom < to && itemTo > from
            }
        }
        return (rows as List<Map<String, Any?>>).filter { filter(it) }
    }

    private fun timeFromDateString(args: Map<String, Any?>, name: String): Long {

        val date: GMTDate = DateUtils.fromIso8601ToGmtDate(args[name] as String)
        return date.timestamp
    }

    private fun timeFromTimestampString(args: Map<String, Any?>, name: String): Long? {
        return Utils.toULong(args[name])
    }

    /**
     * Walks options along args and then from using Utils.getByKey, stopping at the first null, and
     * falls back to from; the three getters below do the same for their own paths.
     */
    private fun getFromArgs(options: Map<String, Any?>): String {
        val list = Utils.asArray(listOf("args", "from"))
        var res: Any? = options
        for (it in list) {
            res = if (res != null) Utils.getByKey(res, it) else null
        }
        return if (res != null) res as String else "from"
    }

    private fun getToArgs(options: Map<String, Any?>): String {
        val list = Utils.asArray(listOf("args", "to"))
        var res: Any? = options
        for (it in list) {
            res = if (res != null) Utils.getByKey(res, it) else null
        }
        return if (res != null) res as String else "to"
    }

    private fun getFromResponse(options: Map<String, Any?>): String {
        val list = Utils.asArray(listOf("response", "from"))
        var res: Any? = options
        for (it in list) {
            res = if (res != null) Utils.getByKey(res, it) else null
        }
        return if (res != null) res as String else "from"
    }

    private fun getToResponse(options: Map<String, Any?>): String {
        val list = Utils.asArray(listOf("response", "to"))
        var res: Any? = options
        for (it in list) {
            res = if (res != null) Utils.getByKey(res, it) else null
        }
        return if (res != null) res as String else "to"
    }

    /**
     * Reads datetime from the response map; any value present must be a Boolean, and a missing
     * value means numeric timestamps.
     */
    private fun getUseDateTimes(obj: Map<String, Any?>): Boolean {
        val list = Utils.asArray("datetime")
        var res: Any? = obj
        for (it in list) {
            res = if (res != null) Utils.getByKey(res, it) else null
        }
        return if (res != null) res as Boolean else false
    }

    /*
    Base timestamp for the ranges: midnight of the start day,
    or the first day of its month for ranges longer than a day.
     */
    private fun getRangeBase(from: Long, rangeSeconds: Int): Long {
        val fromDate = GMTDate(from)
        return GMTDate(
            0, 0, 0,
            if (rangeSeconds > SECONDS_IN_DAY) 1 else fromDate.dayOfMonth,
            fromDate.month,
            fromDate.year
        ).timestamp
    }

    /**
     * Example: from 01:30 to 13:00 on one day with a six-hour size aligns to midnight and yields
     * 00:00-06:00, 06:00-12:00 and 12:00-18:00, so the windows can start before from and end after
     * to.
     */
    private fun generateDateTimeRanges(
        from: Long,
        to: Long,
        rangeSeconds: Int,
        limit: Int = MAX_ALLOWED_RANGES
    ): List<Pair<Long, Long>> {
        val timeRanges = mutableListOf<Pair<Long, Long>>()
        // A non-positive size or limit yields no windows and therefore no requests.
        if (rangeSeconds <= 0 || limit <= 0) {
            return timeRanges
        }
        // Caps the span at limit windows in milliseconds; with the defaults that is 20 * 21600 *
        // 1000 = 432,000,000 ms, or 120 hours.
        val maximumRange = limit.toLong() * rangeSeconds * 1000L
        if (to - from > maximumRange) {
            throw IllegalArgumentException("Start/end time range exceeds the maximum allowed limit: $maximumRange")
        }
        val rangeMillis = rangeSeconds * 1000L
        var windowStart = getRangeBase(from, rangeSeconds)
        var windowEnd = windowStart + rangeMillis

        while (windowStart < to) {
            // Windows from the aligned base that end at or before from are skipped because they do
            // not overlap the request.
            if (windowEnd > from) {
                timeRanges.add(windowStart to windowEnd)
            }
            windowStart += rangeMillis
            windowEnd += rangeMillis
        }

        return timeRanges
    }
}
