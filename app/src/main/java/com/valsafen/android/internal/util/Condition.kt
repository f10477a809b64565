/*
 * A composable predicate: and and or short-circuit, negate inverts the result, and the
 * in-projected argument also accepts tests written for any supertype of T.
 */
package com.valsafen.android.internal.util

fun interface Condition<T> {

    fun check(t: T): Boolean

    fun and(other: Condition<in T>): Condition<T> {
        return Condition { check(it) && other.check(it) }
    }

    fun negate(): Condition<T> {
        return Condition { !check(it) }
    }

    fun or(other: Condition<in T>): Condition<T> {
        return Condition { check(it) || other.check(it) }
    }

}
