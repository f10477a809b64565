package ar.com.valrorel.core.common.utils

/** The error of a failed local or backend step: its message, with the throwable kept. */
fun Throwable.buildErrorNetwork(): ErrorNetwork = ErrorNetwork(message = message.orEmpty(), throwable = this)
