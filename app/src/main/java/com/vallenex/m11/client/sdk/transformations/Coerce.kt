/*
 * Converts the input to the type named by the definition's "type" entry or by the definition
 * string. When the input is a list, the scalar coercions apply to each element. "array" instead
 * wraps the whole input and turns null into an empty list.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey

internal object Coerce : Transform {
    override fun transform(
        input: Any?,
        definition: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Any? {
        val type = definition.getByKey("type") ?: definition as? String ?: throw TypeError(
            "Coercion type is missing"
        )
        return when (type) {
            "array" -> (input?.let { it.asArray() } ?: emptyList<Any?>())
            "boolean" -> input.coerceWith(::coerceBoolean)
            "number" -> input.coerceWith(::coerceNumber)
            "integer" -> input.coerceWith(::coerceInt)
            "string" -> input.coerceWith(::coerceString)
            else -> throw TypeError("Coercion type is invalid: '$type'")
        }
    }

    private fun Any?.coerceWith(coercion: (Any?) -> Any?): Any? =
        if (this is List<*>)
            this.map { coercion.invoke(it) }
        else
            coercion.invoke(this)

    private fun coerceInt(input: Any?): Long {
        if (input == null) {
            throw TypeError("Input is null")
        }
        return try {
            // When Utils.toLong returns null, the !! failure is rewrapped as a TypeError along
            // with any other error.
            Utils.toLong(input)!!
        } catch (t: Throwable) {
            throw TypeError("$input is not an integer", t)
        }
    }

    private fun coerceNumber(input: Any?): Double {
        if (input == null) {
            throw TypeError("Input is null")
        }
        return try {
            // Parsing goes through toString, so "1e3" gives 1000.0, while true or an arbitrary
            // object fails.
            input.toString().toDouble()
        } catch (t: Throwable) {
            throw TypeError("$input is not a number", t)
        }
    }

    private fun coerceString(input: Any?): String = input.toString()

    /**
     * Empty strings, zero and Unit count as false; any other non-null value, NaN included, counts
     * as true.
     */
    fun coerceBoolean(input: Any?): Boolean =
        when (input) {
            null -> false
            is Boolean -> input
            is String -> input.isNotEmpty()
            is Number -> input.toDouble() != 0.0
            else -> input !is Unit
        }
}
