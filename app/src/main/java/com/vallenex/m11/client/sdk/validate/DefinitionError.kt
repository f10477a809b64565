/*
 * Exception for an invalid definition, prefixing the message with the definition type;
 * throwDefinition builds and throws it in one expression.
 */
package com.vallenex.m11.client.sdk.validate

class DefinitionError(
    message: String,
    val definitionType: String,
    cause: Throwable? = null,
) : IllegalArgumentException("Definition of '$definitionType' - $message", cause) {
    companion object {
        fun throwDefinition(message: String, definitionType: String, inner: Throwable? = null): Nothing {
            throw DefinitionError(message, definitionType, inner)
        }
    }
}
