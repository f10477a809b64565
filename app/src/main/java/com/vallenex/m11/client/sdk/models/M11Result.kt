package com.vallenex.m11.client.sdk.models

/** The outcome of an SDK call: a value or the error it failed with. */
class M11Result<out T> private constructor(private val value: Any?, private val error: Throwable?) {
    val isSuccess: Boolean get() = error == null
    val isFailure: Boolean get() = error != null

    @Suppress("UNCHECKED_CAST")
    fun getOrNull(): T? = if (error == null) value as T else null

    fun exceptionOrNull(): Throwable? = error

    override fun toString(): String = if (error == null) "Success($value)" else "Failure($error)"

    companion object {
        fun <T> success(value: T): M11Result<T> = M11Result(value, null)
        fun <T> failure(error: Throwable): M11Result<T> = M11Result(null, error)
    }
}
