/*
 * Invokable contract that reports an error from just a code and body.
 */
package ar.com.valrorel.analytics.domain

interface SendYouboraErrorUseCaseMediator {
    operator fun invoke(
        code: String,
        body: String
    )
}
