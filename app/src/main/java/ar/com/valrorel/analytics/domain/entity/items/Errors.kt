package ar.com.valrorel.analytics.domain.entity.items

/**
 * Builds a new Errors from the receiver's fields; the receiver is not modified.
 */
fun Errors.truncateToken(): Errors {
    return Errors(
            errorCode, statusCode, errorName, errorMessage, stacktrace, level, type,
            expiredFatToken = expiredFatToken,
            expirationFatToken = expirationFatToken
        )
}
