/*
 * Invokable contract that reports an error from its code, body, id and type.
 */
package ar.com.valrorel.analytics.domain

interface SendLogglyErrorUseCaseMediator {
    operator fun invoke(
        code: String,
        body: String,
        id: String,
        type: String
    )
}
