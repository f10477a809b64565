package ar.com.valrorel.core.common.models

/**
 * Only apiInput is required; performance, apiOutput and errors may each be null.
 */
data class FrontLog(
    val performance: Performance?,
    val apiInput: ApiInput,
    val apiOutput: ApiOutput?,
    val errors: Errors?
)
