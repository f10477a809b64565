/*
 * Collects per-parameter validation errors into one exception. Its message counts the errors and
 * names the single key or the key list, e.g. two errors give "2 request validation errors for
 * parameters - [a, b]". The map is kept in errors and also passed into the error data.
 */
package com.vallenex.m11.client.sdk.validate

class RequestValidationError : ValidationError {
    companion object {
        /**
         * Nested RequestValidationErrors are flattened by merging their params, with later keys
         * overwriting earlier ones; values that are not ValidationErrors are dropped.
         */
        fun create(errors: Map<out Any, Any?>): RequestValidationError {
            val params = LinkedHashMap<String, ValidationError>()
            for ((key, error) in errors) {
                if (error is RequestValidationError) {
                    @Suppress("UNCHECKED_CAST")
                    params.putAll(error.data.params as Map<String, ValidationError>)
                } else if (error is ValidationError) {
                    params[key.toString()] = error
                }
            }
            return RequestValidationError(params)
        }
    }

    @Suppress("CanBePrimaryConstructorProperty")
    val errors: Map<String, ValidationError>

    constructor(errors: Map<String, ValidationError>) : super(
        "${errors.size} request validation ${if (errors.size == 1) "error" else "errors"} " +
                "for ${if (errors.size == 1) "parameter" else "parameters"} - ${if (errors.size == 1) errors.keys.first() else errors.keys}",
        ValidationErrorData(null, "", "", errors)
    ) {
        this.errors = errors
    }
}
