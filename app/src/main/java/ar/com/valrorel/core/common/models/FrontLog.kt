/*
 * Bundles the analytics performance, API input, API output and error entries for one log; only
 * apiInput is non-null.
 */
package ar.com.valrorel.core.common.models

import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance

/**
 * Errors here is the analytics entity type, not this package's serializable Errors.
 */
data class FrontLog(
    val performance: Performance?,
    val apiInput: ApiInput,
    val apiOutput: ApiOutput?,
    val errors: Errors?
)
