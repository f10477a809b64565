/*
 * Evaluates an arithmetic expression tree from the definition against the input and returns a
 * Double. The "operation" map, or the definition itself, holds an "op" and its "args". evalArg
 * resolves each argument: strings are interpolated against the input and parsed as numbers, nested
 * maps recurse into executeOperation, and lists are evaluated item by item. A failure anywhere in
 * this recursion is caught once at the top, where the optional "default" definition is projected
 * instead.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Logger
import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.flattenList
import com.vallenex.m11.client.sdk.Utils.getByKey
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToLong
import kotlin.math.sign

@Suppress("LocalVariableName")
internal object Calculate : Transform {
    private const val LOCAL_DEBUG = false

    private fun debug(message: () -> String) {
        if (LOCAL_DEBUG) {
            Logger.d(message())
        }
    }

    override fun transform(
        input: Any?,
        definition: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Any? {
        // A definition with no map operation yields null without evaluating anything.
        @Suppress("UNCHECKED_CAST")
        val operation = (definition.getByKey("operation") ?: definition) as? Map<String, Any?> ?: return null

        return try {
            executeOperation(operation, input, projector, options)
        } catch (t: Throwable) {
            definition.getByKey("default")?.let {
                projector.project(input, it, options)
            }
        }
    }

    private fun executeOperation(
        operation: Map<String, Any?>,
        input: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Double {
        val op = operation["op"]
        // A missing "args" throws here, and that failure falls through to the default.
        var args = operation["args"]!!
            .asArray()
            .evalArg(input, projector, options)

        @Suppress("UNCHECKED_CAST")
        args = args as List<Double>

        operation@ return when (op) {
            "+" -> args.sum()
            "-" -> args.subtract()
            "*" -> args.multiply()
            "/" -> args.divide()
            "%" -> {
                val dividend: Double = args[0]
                val divisor: Double = args[1]
                val modulus = dividend % divisor
                // the result takes the sign of the divisor
                if (modulus != 0.0 && modulus.sign != divisor.sign) {
                    modulus + divisor
                } else
                    modulus
            }
            "ceil" -> ceil(args[0])
            "floor" -> floor(args[0])
            "max" -> args.max()
            "min" -> args.min()
            "round" -> args[0].roundToLong().toDouble()
            else -> run {
                val message = "Unknown operation '$op'"
                throw NotImplementedError("An operation is not implemented: $message")
            }
        }
    }

    private fun Any?.evalArg(
        input: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Any? {
        return when (this) {
            is String -> evalString(input, projector, options)
            is List<*> -> {
                this
                    .map { it.evalArg(input, projector, options) }
                    .flattenList()
            }
            is Map<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                this as Map<String, Any?>
                executeOperation(this, input, projector, options)
            }
            is Number -> this.toDouble()
            else -> {
                val typeName = this?.let { it::class.simpleName } ?: this
                throw IllegalArgumentException("Argument type '$typeName' is not supported!")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun String.evalString(
        input: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Any = if (input is List<*>)
        input.map { this.evalString(it, projector, options) }
    else
        Interpolate.transform(input, this, projector, options).let {
            // Interpolated text that does not parse as a number throws, which sends the whole
            // calculation to the default.
            Utils.toDoubleOrNull(it)
                ?: throw IllegalArgumentException("Interpolation of '$this' produced not a number '$it'")
        }

    /**
     * Each fold runs left to right, so [10, 3, 2] subtracts to 5 and divides to about 1.67; an
     * empty list throws.
     */
    private fun List<Double>.subtract() = this.reduce { dividend, divisor -> dividend - divisor }
    private fun List<Double>.multiply() = this.reduce { multiplier, multiplicand -> multiplier * multiplicand }
    private fun List<Double>.divide() = this.reduce { dividend, divisor -> dividend / divisor }
}
