/*
 * Splits one page request into requests for pages of a fixed configured size, then cuts the
 * fetched rows back to the page that was asked for. normalize checks the requested page, the
 * requested size and the configured size, and returns one request copy for each configured page
 * that overlaps the requested offsets. denormalize reads the same values back and hands them to
 * paginate, which finds where the requested offset starts within the rows.
 */
package com.vallenex.m11.client.sdk.providers.normalizations

import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.validate.RequestValidationError
import com.vallenex.m11.client.sdk.validate.ValidationError
import kotlin.math.floor

object Paging : Normalization {
    /**
     * Default cap on how many configured pages one request may expand into, used when options
     * gives no limit.
     */
    const val MAX_ALLOWED_RANGES = 20

    override val normalize: (Map<String, Any?>, Map<String, Any?>) -> Any? = ::normalize

    override val denormalize: (List<Any?>, Map<String, Any?>, Any?) -> Any? = ::denormalize

    fun normalize(request: Map<String, Any?>, options: Map<String, Any?>): List<Map<String, Any?>> {
        val pageKey = options["pageKey"] as String? ?: "page"
        val pageSizeKey = options["pageSizeKey"] as String? ?: "pageSize"
        val pageSize = Utils.toUInt(options["pageSize"])
        val limit = Utils.toUInt(options["limit"]) ?: MAX_ALLOWED_RANGES

        val page = Utils.toUInt(request[pageKey])
        val requestedPageSize = Utils.toUInt(request[pageSizeKey])

        // Errors for all three values are gathered first, so a single RequestValidationError
        // reports every bad field at once.
        val errors = mutableMapOf<Any, ValidationError>()
        if (page == null || page < 0) {
            errors[pageKey] = ValidationError.forType(
                    request[pageKey],
                    pageKey,
                    "positive integer"
            )
        }
        if (requestedPageSize == null || requestedPageSize < 0) {
            errors[pageSizeKey] = ValidationError.forType(
                    request[pageSizeKey],
                    pageSizeKey,
                    "positive integer"
            )
        }

        if (pageSize == null || pageSize < 0) {
            errors["pageSize"] = ValidationError.forType(
                    options["pageSize"],
                    "pageSize",
                    "positive integer"
            )
        }

        if (errors.isNotEmpty()) {
            throw RequestValidationError.create(errors)
        }

        // pages of the configured size that cover the requested offset range
        val offset = page!! * requestedPageSize!!
        val offsetTo = offset + requestedPageSize - 1
        val from = floor(offset.toDouble() / pageSize!!.toDouble()).toInt()
        // Example: page 2 with requested size 10 and configured size 4 covers offsets 20 to 29;
        // from is 5, the last page is floor(29/4) = 7, so rangeCount is 3.
        val rangeCount = floor(offsetTo.toDouble() / pageSize.toDouble()).toInt() - from + 1
        // Too many pages is rejected with an IllegalArgumentException rather than a validation
        // error.
        if (rangeCount > limit) {
            throw IllegalArgumentException("Normalized page range exceeds the maximum allowed limit: $limit")
        }
        val ranges = mutableListOf<Map<String, Any?>>()
        for (i in 0 until rangeCount) {
            ranges.add(
                    mutableMapOf<String, Any?>().apply {
                        putAll(request)
                        put(pageKey, from + i)
                        put(pageSizeKey, pageSize)
                    }
            )
        }

        return ranges
    }

    private fun denormalize(rows: List<Any?>, options: Map<String, Any?>, args: Any?): Any {
        val pageKey = options["pageKey"] as String? ?: "page"
        val pageSizeKey = options["pageSizeKey"] as String? ?: "pageSize"
        // Every value must parse, because !! throws a NullPointerException when options or args
        // lack one.
        val pageSize = Utils.toUInt(options["pageSize"])!!
        val page = Utils.toUInt(Utils.getByKey(args, pageKey))!!
        val requestedPageSize = Utils.toUInt(Utils.getByKey(args, pageSizeKey))!!
        return paginate(rows, page, requestedPageSize, pageSize)
    }

    /**
     * Assumes rows begin at the first fetched page. Example: page 1, size 10 and configured size 4
     * give offset 10 and start 10 - 2*4 = 2, so rows 2 to 11 are returned, or fewer if rows is
     * shorter.
     */
    fun paginate(rows: List<Any?>, page: Int, pageSize: Int, currentPageSize: Int): List<Any?> {
        val offset = page * pageSize
        // position of the requested offset inside the fetched page
        val start = (offset - floor(offset.toDouble() / currentPageSize) * currentPageSize).toInt()
        require(start >= 0) { "Offset should not be less than zero." }
        return rows.slice(start until minOf(rows.size, pageSize + start))
    }
}
