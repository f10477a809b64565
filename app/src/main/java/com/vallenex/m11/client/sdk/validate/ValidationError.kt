/*
 * Base validation exception that carries a ValidationErrorData record, whose string form also
 * becomes the cause. The companion factories build errors for a type mismatch, for a violated
 * option limit stored under "limit", and for a cyclic dependency between collections.
 */
package com.vallenex.m11.client.sdk.validate

open class ValidationError(message: String, val data: ValidationErrorData) :
    IllegalArgumentException(message, IllegalArgumentException(data.toString())) {
    companion object {
        internal fun forType(data: Any?, path: String, type: String): ValidationError {
            val message = "Should be $type but it is ${data?.let { it::class.simpleName }} - $data"
            val errorData = ValidationErrorData(data, path, "type", mapOf("type" to type))
            return ValidationError(message, errorData)
        }

        internal fun forOption(name: String, data: Any?, path: String, keyword: String, option: Any?) = ValidationError(
            name, ValidationErrorData(data, path, keyword, mapOf("limit" to option))
        )

        internal fun forCyclicDependency(message: String, data: Any?): ValidationError {
            val collectionList: (Any?) -> CharSequence = { it.toString() }
            // A list becomes a path joined by ">", e.g. [a, b, a] gives "a>b>a"; any other value
            // is cast to String.
            val path = when (data) {
                is List<*> -> data.joinToString(separator = ">", transform = collectionList)
                else -> data as String
            }
            return ValidationError(
                message,
                ValidationErrorData(data, path, "collection", mapOf("cyclicDependency" to path))
            )
        }
    }
}
